/*
 * Makes the large option the only checked box of the four in FragmentFontSize and records it in
 * savedFontSize.
 */
package com.sina.weibotab.ui;

import android.view.View;

class FontSizeLargeListener implements View.OnClickListener {
    final FragmentFontSize fragment;

    FontSizeLargeListener(FragmentFontSize fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.smallSizeBox.setChecked(false);
        this.fragment.normalSizeBox.setChecked(false);
        this.fragment.largeSizeBox.setChecked(true);
        this.fragment.maxSizeBox.setChecked(false);
        // Value 2 of the 0 to 3 scale. It is stored only when the save flow runs.
        this.fragment.savedFontSize = 2;
    }
}
