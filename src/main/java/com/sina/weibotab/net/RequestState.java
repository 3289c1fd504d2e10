/*
 * Pairs an HTTP request with a completed flag, shared between execute and the TimeoutTask that may
 * abort it.
 */
package com.sina.weibotab.net;

class RequestState
{
	org.apache.http.client.methods.HttpRequestBase request;
	public RequestState(org.apache.http.client.methods.HttpRequestBase request)
	{
		this.request = request;
		completed = false;
	}
	boolean completed;
}
