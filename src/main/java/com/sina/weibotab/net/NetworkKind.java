/*
 * Three constants, NOTHING, MOBILE and WIFI, matching those of ConnectionType.
 */
package com.sina.weibotab.net;

public enum NetworkKind
{
	NOTHING, MOBILE, WIFI
}
