/*
 * Mutable bean of cell and location values: country and network codes, coordinates, system,
 * network and base-station ids, signal and source. Strings start empty, ints start at 0 and signal
 * starts at 10.
 */
package com.sina.weibotab.net;

public class PageConfig
{
	private String mnc = "";
	private String mcc = "";
	private int latitude = 0;
	private int longitude = 0;
	private int systemId = 0;
	private int networkId = 0;

	private int	baseStationId = 0;

	private int signal = 10;
	
	private String source = "";
	
	public String getMcc()
	{
		return mcc;
	}

	public void setMcc(String mcc)
	{
		this.mcc = mcc;
	}

	public String getMnc()
	{
		return mnc;
	}

	public void setMnc(String mnc)
	{
		this.mnc = mnc;
	}

	public int getLatitude()
	{
		return latitude;
	}

	public void setLatitude(int latitude)
	{
		// Integer.MAX_VALUE is rejected and keeps the previous value, so the field holds 0 or the
		// last accepted value; every other int is stored.
		if (latitude < Integer.MAX_VALUE)
		{
			this.latitude = latitude;
		}
	}

	public int getLongitude()
	{
		return longitude;
	}

	public void setLongitude(int longitude)
	{
		if (longitude < Integer.MAX_VALUE)
		{
			this.longitude = longitude;
		}
	}

	public int getSystemId()
	{
		return systemId;
	}

	public void setSystemId(int systemId)
	{
		this.systemId = systemId;
	}

	public int getNetworkId()
	{
		return networkId;
	}

	public void setNetworkId(int networkId)
	{
		this.networkId = networkId;
	}

	public int getBaseStationId()
	{
		return baseStationId;
	}

	public void setBaseStationId(int baseStationId)
	{
		this.baseStationId = baseStationId;
	}

	public int getSignal()
	{
		return signal;
	}

	public void setSignal(int signal)
	{
		this.signal = signal;
	}

	public String getSource()
	{
		return source;
	}

	public void setSource(String source)
	{
		this.source = source;
	}
}
