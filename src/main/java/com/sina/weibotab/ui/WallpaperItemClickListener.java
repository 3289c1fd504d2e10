/*
 * Hands the stored wallpaper path to the picker's callback showTag when the thumbnail is clicked.
 */
package com.sina.weibotab.ui;

import android.view.View;

class WallpaperItemClickListener implements View.OnClickListener {
	final WallpaperPickerPopup owner;
	private final String path;
	
	WallpaperItemClickListener(WallpaperPickerPopup owner, String path) {
		this.owner = owner;
		this.path = path;
	}
	
	@Override
	public void onClick(View v) {
		owner.listener.showTag(path);
	}
}
