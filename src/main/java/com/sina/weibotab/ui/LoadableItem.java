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
	public void setLoadingImages(boolean noselect) {
		loading = noselect;
	}

	private volatile boolean loading;
}
