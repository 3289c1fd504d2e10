/*
 * Declares a package-private, single-method callback taking no arguments and returning nothing.
 */
package com.sina.weibotab.edit;

interface LimitCallback {
	public void onLimitReached();
}
