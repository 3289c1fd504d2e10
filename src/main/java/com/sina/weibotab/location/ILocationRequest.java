/*
 * Contract for turning a request wrapper into a WeiboLocation.
 */
package com.sina.weibotab.location;

public interface ILocationRequest {
	
	public WeiboLocation requestWeiboLocation(RequestDataWrapper request);
	
}
