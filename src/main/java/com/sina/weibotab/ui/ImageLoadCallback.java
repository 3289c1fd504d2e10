/*
 * Load callback passed with a status picture request in bindImages; getHandler returns a new
 * Handler bound to the owning activity's main looper each time it is called.
 */
package com.sina.weibotab.ui;

import android.os.Handler;

import com.sina.weibotab.image.LoadCallback;

class ImageLoadCallback implements LoadCallback {
	final TimelineStatusImageView owner;

	ImageLoadCallback(TimelineStatusImageView owner) {
		this.owner = owner;
	}

	@Override
	public void onProgress(int jobId, String url, int percent) {

	}

	@Override
	public void onCancel(int jobId, String url) {

	}

	@Override
	public void onSuccess(int jobId, String url) {

	}

	@Override
	public void onFailure(int jobId, String url, Throwable tr) {

	}

	@Override
	public Handler getHandler() {
		return new Handler(owner.owner.getActivity().getMainLooper());
	}

}
