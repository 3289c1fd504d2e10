/*
 * Receives either a failure as a Throwable or a result as an untyped Object.
 */
package com.sina.weibotab.ui;

public interface ResultCallback {
	void onError(Throwable error);

	void onResult(Object result);
}
