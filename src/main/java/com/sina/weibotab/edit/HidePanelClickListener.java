/*
 * Click handler that closes the emotion panel if it is open and then asks the activity to show the
 * soft keyboard.
 */
package com.sina.weibotab.edit;

import android.view.View;

class HidePanelClickListener implements View.OnClickListener {
    final AbstractBaseEditActivity activity;

    HidePanelClickListener(AbstractBaseEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.emotionPanel.isShown())
            activity.emotionPanel.setShown(false);
        activity.showKeyboard(true);
    }
}
