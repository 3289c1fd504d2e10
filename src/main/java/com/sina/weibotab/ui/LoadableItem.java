/*
 * Base adapter that adds an image-loading switch, readable from any thread, to the group list
 * adapter; subclasses still supply getView.
 */
package com.sina.weibotab.ui;

import android.content.Context;

public abstract class LoadableItem extends GroupListAdapter implements
		PictureMode {

	public LoadableItem(Context context) {
		super(context);
	}

	@Override
	public boolean isLoadingImages() {
		return loading;
	}

	@Override
	public void setLoadingImages(boolean loading) {
		this.loading = loading;
	}

	/**
	 * volatile, so a value set on one thread is seen by readers on another without extra locking.
	 */
	private volatile boolean loading;
}
