/*
 * Callback contract with one method that receives the clicked view.
 */
package com.sina.weibotab.ui;

import android.view.View;

interface OnWallpaperButtonClickListener {
    public void onWallpaperButtonClick(View v);
}
