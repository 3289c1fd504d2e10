/*
 * Click handler that hides the soft keyboard and may open the activity's draft box popup at the
 * clicked view.
 */
package com.sina.weibotab.edit;

import android.view.View;

class ActivityDelayedClickListener implements View.OnClickListener {
    final AbstractBaseEditActivity activity;

    ActivityDelayedClickListener(AbstractBaseEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.showKeyboard(false);
        if (activity.draftBoxPopup != null) {
            // The popup is shown 200 ms later through the activity's handler, not at once.
            activity.handler.postDelayed(new DelayedClickRunnable(this, v), 200L);
        }
    }
}
