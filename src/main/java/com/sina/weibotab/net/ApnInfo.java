/*
 * Plain holder for the name, APN, proxy host and proxy port that readApnInfo in HttpRequests fills
 * in field by field.
 */
package com.sina.weibotab.net;

public class ApnInfo
{
	public String name;
	public String apn;
	public String proxy;
	public int port;
	
	public String getApn()
	{
		return apn;
	}

	public String getName()
	{
		return name;
	}

	public int getPort()
	{
		return port;
	}

	public String getProxy()
	{
		return proxy;
	}

	ApnInfo()
	{
		
	}
}
