/*
 * Hides the panel through its listener only while getSelfCount() is below 5. A count of 4 hides
 * it; 5 or more does nothing.
 */
package com.sina.weibotab.ui;

import android.view.View;

class PanelMoreClickListener implements View.OnClickListener {
    final WallpaperPickerPopup panel;

    PanelMoreClickListener(WallpaperPickerPopup panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        if (this.panel.getSelfCount() < 5) {
            this.panel.listener.hide();
        }
    }
}
