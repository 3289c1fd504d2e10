/*
 * Forwards the tapped view's id to the popup's listener as the shadow drawable to apply.
 */
package com.sina.weibotab.ui;

import android.view.View;

class PanelItemClickListener implements View.OnClickListener {
    final WallpaperPickerPopup panel;

    PanelItemClickListener(WallpaperPickerPopup panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        this.panel.listener.setShadowDrawable(v.getId());
    }
}
