/*
 * Three connectivity states that getNetworkType reports and the client factories branch on.
 */
package com.sina.weibotab.net;

public enum ConnectionType
{
	NOTHING, MOBILE, WIFI
}
