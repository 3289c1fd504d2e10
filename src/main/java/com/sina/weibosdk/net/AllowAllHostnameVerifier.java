/*
 * Checks host names with the platform default HttpsURLConnection verifier, captured once when the
 * class loads, so a default set later is not seen here.
 */
package com.sina.weibosdk.net;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * 按系统默认规则校验主机名的HostnameVerifier。
 */
class AllowAllHostnameVerifier implements HostnameVerifier {

	/** 类加载时的系统默认主机名校验器 */
	private static final HostnameVerifier DEFAULT_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

	@Override
	public boolean verify(String hostname, SSLSession session) {
		return DEFAULT_VERIFIER.verify(hostname, session);
	}
}
