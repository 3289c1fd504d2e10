/*
 * The request did not reach the service or its reply could not be read (no network, timeout,
 * connection error).
 */
package com.sina.weibosdk.exception;

public class WeiboIOException extends WeiboException {

	private static final long serialVersionUID = 1L;

	public WeiboIOException(String message) {
		super(message);
	}

	public WeiboIOException(Throwable cause) {
		super(cause);
	}
}
