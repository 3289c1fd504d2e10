/*
 * Makes the small option the only checked box of the four in FragmentFontSize and records it in
 * savedFontSize.
 */
package com.sina.weibotab.ui;

import android.view.View;

class FontSizeSmallListener implements View.OnClickListener {
    final FragmentFontSize fragment;

    FontSizeSmallListener(FragmentFontSize fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.smallSizeBox.setChecked(true);
        this.fragment.normalSizeBox.setChecked(false);
        this.fragment.largeSizeBox.setChecked(false);
        this.fragment.maxSizeBox.setChecked(false);
        // Value 0 is the lowest of the four sizes, 0 to 3. It is stored only when the save flow
        // runs.
        this.fragment.savedFontSize = 0;
    }
}
