/*
 * Updates the widget fragment's button bounds first, then forwards the click to its wallpaper
 * callback if one is set; with no callback, only the bounds are updated.
 */
package com.sina.weibotab.ui;

import android.view.View;

class WallpaperClickListener implements View.OnClickListener{

    final FragmentThirdBlockAppWidget owner;
    WallpaperClickListener(FragmentThirdBlockAppWidget owner){
        this.owner = owner;
    }
    public void onClick(View v) {
        owner.updateButtonBounds();
        if(owner.callback != null){
            owner.callback.onWallpaperButtonClick(v);
        }
    }

}
