package com.sina.weibotab.image;

class SuccessNotifier implements Runnable {
	final ProgressCallback owner;

	SuccessNotifier(ProgressCallback paramProgressCallback) {
		this.owner = paramProgressCallback;
	}

	public void run() {
		this.owner.onSuccess(this.owner.request.getWidth(),
				this.owner.request.getUrl());
	}
}
