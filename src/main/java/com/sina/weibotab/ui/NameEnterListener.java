/*
 * When the keyboard's Next action fires, moves focus to the self-introduction field and consumes
 * the event. Any other action returns false, so default handling goes on.
 */
package com.sina.weibotab.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class NameEnterListener implements TextView.OnEditorActionListener {
    final FragmentEditMyProfile fragment;

    NameEnterListener(FragmentEditMyProfile fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId != EditorInfo.IME_ACTION_NEXT) {
            return false;
        }
        this.fragment.selfIntroEdit.requestFocus();
        return true;
    }
}
