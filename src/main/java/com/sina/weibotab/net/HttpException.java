/*
 * Checked exception for network access failures that can carry an HTTP status code next to the
 * message and cause; the status code stays 0 until setStatusCode is called, and the four string
 * constants are fixed messages, the server one ending in a colon so detail can follow it.
 */
package com.sina.weibotab.net;

/**
 * 网络访问异常
 * 
 */
public class HttpException extends Exception {

	private static final long SERIAL_VERSION_UID = 7729676731472012868L;
	private static final long serialVersionUID = SERIAL_VERSION_UID;
	private int statusCode;
	
	public static final String ERROR_INIT_CLIENT = "Fail to Init HttpClient";
	public static final String ERROR_SERVER = "Server Error:";
	public static final String ERROR_METHOD = "Invalid HTTP method";
	public static final String ERROR_ENCODING = "Unsupported Encoding Exception";
	
	public HttpException() {}

	/**
	 * 
	 * @param detailMessage
	 */
	public HttpException(String detailMessage) {
		super(detailMessage);
	}
	
	/**
	 * 
	 * @param detailMessage
	 * @param throwable
	 */
	public HttpException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}
	
	/**
	 * 
	 * @param throwable
	 */
	public HttpException(Throwable throwable) {
		super(throwable);
	}

	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}
	
}
