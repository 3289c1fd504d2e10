/*
 * Click handler that acts only while a network connection is available: it hides the keyboard and
 * the emotion panel, then 500 ms later opens the topic popup at the clicked view through
 * DelayedPhotoClickRunnable.
 */
package com.sina.weibotab.edit;

import android.view.View;

import com.sina.weibotab.WeiboUtils;

class DelayedPhotoClickListener implements View.OnClickListener {
    final AbstractBaseEditActivity activity;

    DelayedPhotoClickListener(AbstractBaseEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        if (dornerix.android.NetworkHelper.isConnectNet(activity.getApplicationContext())) {
            activity.showKeyboard(false);
            if (activity.emotionPanel.isShown())
                activity.emotionPanel.setShown(false);
            activity.handler.postDelayed(new DelayedPhotoClickRunnable(this, v), 500L);
        }
    }
}
