/*
 * Click handler that does nothing unless the activity's canPublish flag is set; then it runs
 * handleContent and checkContent on the current content and finally calls publish, in that order.
 */
package com.sina.weibotab.edit;

import android.view.View;

class PublishClickListener implements View.OnClickListener {
    final AbstractBaseEditActivity activity;

    PublishClickListener(AbstractBaseEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.canPublish) {
            activity.handleContent(activity.getContent());
            activity.checkContent(activity.getContent());
            activity.publish();
        }
    }
}
