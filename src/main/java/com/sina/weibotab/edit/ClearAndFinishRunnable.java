/*
 * Task that empties the edit text, hides the picture section, runs the activity's onClear hook and
 * then finishes the activity, in that order.
 */
package com.sina.weibotab.edit;

import android.view.View;

import com.sina.weibotab.R;

class ClearAndFinishRunnable implements Runnable {
    final AbstractBaseEditActivity activity;

    ClearAndFinishRunnable(AbstractBaseEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.editText.setText("");
        activity.findViewById(R.id.edit_pic_section).setVisibility(View.GONE);
        activity.onClear();
        activity.finish();
    }
}
