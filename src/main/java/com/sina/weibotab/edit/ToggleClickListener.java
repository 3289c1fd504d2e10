package com.sina.weibotab.edit;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {
    final AbstractBaseEditActivity activity;

    ToggleClickListener(AbstractBaseEditActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onClick(View arg0) {
        activity.toggleEmotion();
    }
}
