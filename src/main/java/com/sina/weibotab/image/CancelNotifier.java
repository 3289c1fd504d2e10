/*
 * Runnable that passes the owner request's code and URL to ProgressCallback.onCancel when the
 * handler runs it.
 */
package com.sina.weibotab.image;

class CancelNotifier implements Runnable {
	final ProgressCallback owner;

	CancelNotifier(ProgressCallback owner) {
		this.owner = owner;
	}

	public void run() {
		this.owner.onCancel(this.owner.request.getRequestCode(),
				this.owner.request.getUrl());
	}
}
