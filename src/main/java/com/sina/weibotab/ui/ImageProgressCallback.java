/*
 * Load callback passed by bindThumbnail when it reloads an expanded row's picture; each progress
 * report is written to the owning fragment's logger with its percentage, and getHandler returns a
 * new Handler on the activity's main looper.
 */
package com.sina.weibotab.ui;

import android.os.Handler;

import com.sina.weibotab.image.LoadCallback;

class ImageProgressCallback implements LoadCallback {
	final TimelineStatusImageView owner;

	ImageProgressCallback(TimelineStatusImageView owner) {
		this.owner = owner;
	}

	@Override
	public void onProgress(int jobId, String url, int percent) {
		owner.owner.logger.error("wokao progress = " + percent);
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
