package com.sina.weibotab.ui;

import android.view.View;

/**
 * Hides the clear-name button while the watched view has focus and shows it again when focus
 * leaves.
 */
class ProfileFocusListener implements View.OnFocusChangeListener {
    final FragmentEditMyProfile fragment;

    ProfileFocusListener(FragmentEditMyProfile fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            this.fragment.clearNameButton.setVisibility(View.GONE);
        } else {
            this.fragment.clearNameButton.setVisibility(View.VISIBLE);
        }
    }
}
