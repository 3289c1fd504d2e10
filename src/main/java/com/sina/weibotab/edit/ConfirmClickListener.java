package com.sina.weibotab.edit;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final AbstractBaseEditActivity activity;

    ConfirmClickListener(AbstractBaseEditActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onClick(View arg0) {
        activity.showPicMenu();
    }
}
