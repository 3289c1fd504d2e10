/*
 * Long-click handler that closes the emotion panel if open and shows the keyboard, the same steps
 * as HidePanelClickListener.
 */
package com.sina.weibotab.edit;

import android.view.View;

class HidePanelLongClickListener implements View.OnLongClickListener {
    final AbstractBaseEditActivity activity;

    HidePanelLongClickListener(AbstractBaseEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        if (activity.emotionPanel.isShown()) {
            activity.emotionPanel.setShown(false);
        }
        activity.showKeyboard(true);
        // Returning false leaves the long click unconsumed, so the view's other handling of it can
        // still run.
        return false;
    }
}
