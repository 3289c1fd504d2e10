/*
 * Checked exception for network service failures whose four constructors pass message and cause
 * straight to Exception, adding no state of its own.
 */
package com.sina.weibotab.net;

/**
 * 网络服务异常
 * 
 */
public class ServiceException extends Exception {
	 
	private static final long SERIAL_VERSION_UID = 3132128578218204998L;

	private static final long serialVersionUID = SERIAL_VERSION_UID;

	public ServiceException() {}

	/**
	 * 
	 * @param detailMessage
	 */
	public ServiceException(String detailMessage) {
		super(detailMessage);
	}
	
	/**
	 * 
	 * @param detailMessage
	 * @param throwable
	 */
	public ServiceException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}
	
	/**
	 * 
	 * @param throwable
	 */
	public ServiceException(Throwable throwable) {
		super(throwable);
	}
	
}
