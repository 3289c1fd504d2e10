/*
 * Joins text, exception and call-site logging into the one type both logger implementations
 * provide.
 */
package com.sina.log;

public interface Logger extends BaseLogger, ErrorLogger, CallSiteLogger {

}
