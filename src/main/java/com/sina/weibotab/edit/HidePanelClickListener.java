package com.sina.weibotab.edit;

import android.view.View;

class HidePanelClickListener implements View.OnClickListener {
    final AbstractBaseEditActivity activity;

    HidePanelClickListener(AbstractBaseEditActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onClick(View arg0) {
        if (activity.emotionPanel.isShown())
            activity.emotionPanel.setShown(false);
        activity.showKeyboard(true);
    }
}
