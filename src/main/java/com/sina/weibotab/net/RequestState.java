package com.sina.weibotab.net;

class RequestState
{
	b.a.b.b.b.k request;
	public RequestState(b.a.b.b.b.k base)
	{
		request = base;
		completed = false;
	}
	boolean completed;
}
