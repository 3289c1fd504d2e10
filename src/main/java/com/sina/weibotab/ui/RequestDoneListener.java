/*
 * Package-private callback invoked once a request has finished.
 */
package com.sina.weibotab.ui;

/*package*/ interface RequestDoneListener {
	void onRequestDone();
}
