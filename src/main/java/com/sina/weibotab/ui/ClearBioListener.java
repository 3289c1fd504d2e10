/*
 * Empties the edit-profile fragment's self-introduction field when its clear control is tapped.
 */
package com.sina.weibotab.ui;

import android.view.View;

class ClearBioListener implements View.OnClickListener {
    final FragmentEditMyProfile fragment;

    ClearBioListener(FragmentEditMyProfile fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.selfIntroEdit.setText("");
    }
}
