/*
 * Click handler that calls the activity's toggleEmotion, whichever view was clicked.
 */
package com.sina.weibotab.edit;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {
    final AbstractBaseEditActivity activity;

    ToggleClickListener(AbstractBaseEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.toggleEmotion();
    }
}
