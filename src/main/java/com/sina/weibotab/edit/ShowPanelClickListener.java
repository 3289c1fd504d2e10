package com.sina.weibotab.edit;

import android.view.View;

class ShowPanelClickListener implements View.OnClickListener {
    final AbstractBaseEditActivity activity;

    ShowPanelClickListener(AbstractBaseEditActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onClick(final View arg0) {
        if (activity.emotionPanel.isShown()) {
            activity.emotionPanel.setShown(false);
        }
        activity.showKeyboard(true);
        activity.handler.postDelayed(new ShowPanelRunnable(this, arg0), 1000L);
    }
}
