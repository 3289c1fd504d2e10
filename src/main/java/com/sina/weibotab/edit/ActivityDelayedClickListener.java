package com.sina.weibotab.edit;

import android.view.View;

class ActivityDelayedClickListener implements View.OnClickListener {
    final AbstractBaseEditActivity activity;

    ActivityDelayedClickListener(AbstractBaseEditActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onClick(final View arg0) {
        activity.showKeyboard(false);
        if (activity.draftBoxPopup != null) {
            activity.handler.postDelayed(new DelayedClickRunnable(this, arg0), 200L);
        }
    }
}
