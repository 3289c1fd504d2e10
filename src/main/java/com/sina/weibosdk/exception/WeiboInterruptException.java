/*
 * The task that ran the request was stopped (InterruptGuard).
 */
package com.sina.weibosdk.exception;

public class WeiboInterruptException extends WeiboException {

	private static final long serialVersionUID = 1L;
}
