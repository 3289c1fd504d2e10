package com.sina.weibotab.edit;

import android.view.View;

class HidePanelLongClickListener implements View.OnLongClickListener {
    final AbstractBaseEditActivity activity;

    HidePanelLongClickListener(AbstractBaseEditActivity activity1) {
        activity = activity1;
    }

    @Override
    public boolean onLongClick(View arg0) {
        if (activity.emotionPanel.isShown()) {
            activity.emotionPanel.setShown(false);
        }
        activity.showKeyboard(true);
        return false;
    }
}
