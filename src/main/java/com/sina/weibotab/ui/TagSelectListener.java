/*
 * Asks the popup's listener to show the tag with the label this listener was built with.
 */
package com.sina.weibotab.ui;

import android.view.View;

class TagSelectListener implements View.OnClickListener {
    final WallpaperPickerPopup panel;
    private final String label;

    TagSelectListener(WallpaperPickerPopup panel, String label) {
        this.panel = panel;
        this.label = label;
    }

    @Override
    public void onClick(View v) {
        this.panel.listener.showTag(this.label);
    }
}
