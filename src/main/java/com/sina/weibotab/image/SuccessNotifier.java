/*
 * Runnable that calls ProgressCallback.onSuccess with the owner request's code and URL when the
 * handler runs it.
 */
package com.sina.weibotab.image;

class SuccessNotifier implements Runnable {
	final ProgressCallback owner;

	SuccessNotifier(ProgressCallback owner) {
		this.owner = owner;
	}

	public void run() {
		this.owner.onSuccess(this.owner.request.getRequestCode(),
				this.owner.request.getUrl());
	}
}
