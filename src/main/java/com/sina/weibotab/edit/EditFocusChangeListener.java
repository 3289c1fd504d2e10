/*
 * Focus listener that closes the emotion panel on every focus change, whether the view gains or
 * loses focus, because hasFocus is ignored.
 */
package com.sina.weibotab.edit;

import android.view.View;

class EditFocusChangeListener implements View.OnFocusChangeListener {
    final AbstractBaseEditActivity activity;

    EditFocusChangeListener(AbstractBaseEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (activity.emotionPanel.isShown()) {
            activity.emotionPanel.setShown(false);
        }
    }
}
