package com.sina.weibotab.edit;

import android.view.View;

class HidePanelLongClickListener implements View.OnLongClickListener {
    final AbstractBaseEditActivity activity;

    HidePanelLongClickListener(AbstractBaseEditActivity activity1) {
        activity = activity1;
    }

    @Override
    public boolean onLongClick(View arg0) {
        if (activity.inputPanel.isShowing()) {
            activity.inputPanel.setShowing(false);
        }
        activity.setSoftInputVisible(true);
        return false;
    }
}
