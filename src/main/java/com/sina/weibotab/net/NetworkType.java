/*
 * getNetworkType returns these; NOTHING makes createHttpClient throw.
 */
package com.sina.weibotab.net;

//网络类型
public enum NetworkType {
    NOTHING, MOBILE, WIFI
}
