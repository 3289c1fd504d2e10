/*
 * Submits the add-account form when the keyboard's Send action fires, through the fragment's
 * right-button handler. Other actions return false so default handling continues.
 */
package com.sina.weibotab.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SubmitOnEnterListener implements TextView.OnEditorActionListener {
    final FragmentAddAccount fragment;

    SubmitOnEnterListener(FragmentAddAccount fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionID, KeyEvent event) {
        if (actionID != EditorInfo.IME_ACTION_SEND) {
            return false;
        }
        this.fragment.onRightButtonClick();
        return true;
    }
}
