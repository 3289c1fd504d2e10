/*
 * Click handler whose only action is to call the activity's onImageFailed, whichever view was
 * clicked.
 */
package com.sina.weibotab.edit;

import android.view.View;

class ActivityHandlerClickListener implements View.OnClickListener {
    final AbstractBaseEditActivity activity;

    ActivityHandlerClickListener(AbstractBaseEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onImageFailed();

    }

}
