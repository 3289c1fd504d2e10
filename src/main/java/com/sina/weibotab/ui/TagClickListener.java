/*
 * Removes one wallpaper from the picker popup. It drops the view for the label, deletes the
 * wallpaper with that label, then calls onWallpaperRemoved, in that order.
 */
package com.sina.weibotab.ui;

import android.view.View;

class TagClickListener implements View.OnClickListener {
    final WallpaperPickerPopup panel;
    private final String label;

    TagClickListener(WallpaperPickerPopup panel, String label) {
        this.panel = panel;
        this.label = label;
    }

    @Override
    public void onClick(View v) {
        this.panel.removeViewByPath(this.label);
        this.panel.deleteWallpaper(this.label);
        this.panel.onWallpaperRemoved(this.label);
    }
}
