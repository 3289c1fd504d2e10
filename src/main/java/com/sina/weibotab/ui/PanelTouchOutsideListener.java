/*
 * Decides whether a touch on the wallpaper popup hits the widget button's on-screen rectangle,
 * taken from FragmentThirdBlockAppWidget. Either way it can mark the wallpaper popup as no longer
 * showing.
 */
package com.sina.weibotab.ui;

import android.view.MotionEvent;
import android.view.View;

class PanelTouchOutsideListener implements View.OnTouchListener {
    final WallpaperPickerPopup panel;

    PanelTouchOutsideListener(WallpaperPickerPopup panel) {
        this.panel = panel;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Outside means raw x or y lies beyond the rectangle's edges. With location (100,200) and
        // width 50, rawX 160 exceeds 150 and counts as outside. Such touches are not consumed, and
        // only ACTION_OUTSIDE clears the flag. A touch inside always clears it and is consumed.
        if (event.getRawX() < FragmentThirdBlockAppWidget.buttonLocation[0] || event.getRawX() > FragmentThirdBlockAppWidget.buttonLocation[0] + FragmentThirdBlockAppWidget.buttonWidth
                || event.getRawY() < FragmentThirdBlockAppWidget.buttonLocation[1] || event.getRawY() > FragmentThirdBlockAppWidget.buttonLocation[1] + FragmentThirdBlockAppWidget.buttonHeight) {
            if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                ActivityMain.wallpaperShowing = false;
            }
            return false;
        }
        ActivityMain.wallpaperShowing = false;
        return true;
    }
}
