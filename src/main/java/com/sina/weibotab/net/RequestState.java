package com.sina.weibotab.net;

import org.apache.http.client.methods.HttpRequestBase;

class RequestState
{
	HttpRequestBase request;
	public RequestState(HttpRequestBase base)
	{
		request = base;
		completed = false;
	}
	boolean completed;
}
