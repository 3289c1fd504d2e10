/*
 * Request defaults: 30 * 1000 ms is a 30-second timeout, 8 * 1024 is an 8192-byte buffer, and
 * status 200 is the expected status.
 */
package com.sina.weibotab.net;

/**
 * HttpRequests 使用的网络默认值
 */
public final class NetworkDefaults
{
	// 连接与读数据超时时间
	public static final int TIMEOUT = 30 * 1000;

	// 缓存大小
	public static final int SOCKET_BUFFER_SIZE = 8 * 1024;

	public static final String DEFAULT_USER_AGENT = "Android";

	public static final int EXPECTED_STATUS_CODE = 200;
}
