/*
 * Makes the huge option the only checked box of the four in FragmentFontSize and records it in
 * savedFontSize.
 */
package com.sina.weibotab.ui;

import android.view.View;

class FontSizeHugeListener implements View.OnClickListener {
    final FragmentFontSize fragment;

    FontSizeHugeListener(FragmentFontSize fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.smallSizeBox.setChecked(false);
        this.fragment.normalSizeBox.setChecked(false);
        this.fragment.largeSizeBox.setChecked(false);
        this.fragment.maxSizeBox.setChecked(true);
        // Value 3 is the highest of the four sizes, 0 to 3. It is stored only when the save flow
        // runs.
        this.fragment.savedFontSize = 3;
    }
}
