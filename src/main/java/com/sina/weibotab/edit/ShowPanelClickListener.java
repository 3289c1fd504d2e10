/*
 * Click handler that closes the emotion panel, shows the keyboard and, one second later, opens the
 * at-users drop-down anchored at the clicked view through ShowPanelRunnable.
 */
package com.sina.weibotab.edit;

import android.view.View;

class ShowPanelClickListener implements View.OnClickListener {
    final AbstractBaseEditActivity activity;

    ShowPanelClickListener(AbstractBaseEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        if (activity.emotionPanel.isShown()) {
            activity.emotionPanel.setShown(false);
        }
        activity.showKeyboard(true);
        activity.handler.postDelayed(new ShowPanelRunnable(this, v), 1000L);
    }
}
