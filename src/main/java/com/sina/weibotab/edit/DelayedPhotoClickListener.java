package com.sina.weibotab.edit;

import android.view.View;

import com.sina.weibotab.WeiboUtils;

class DelayedPhotoClickListener implements View.OnClickListener {
    final AbstractBaseEditActivity activity;

    DelayedPhotoClickListener(AbstractBaseEditActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onClick(final View arg0) {
        if (dornerix.android.NetworkHelper.isConnectNet(activity.getApplicationContext())) {
            activity.showKeyboard(false);
            if (activity.emotionPanel.isShown())
                activity.emotionPanel.setShown(false);
            activity.handler.postDelayed(new DelayedPhotoClickRunnable(this, arg0), 500L);
        }
    }
}
