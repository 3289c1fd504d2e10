/*
 * Empties the edit-profile fragment's screen-name field when its clear control is tapped.
 */
package com.sina.weibotab.ui;

import android.view.View;

class ClearNameListener implements View.OnClickListener {
    final FragmentEditMyProfile fragment;

    ClearNameListener(FragmentEditMyProfile fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.screenNameEdit.setText("");
    }
}
