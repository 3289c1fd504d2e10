/*
 * Click handler that opens the activity's picture menu through showPicMenu, exactly like
 * ConfirmClickListener.
 */
package com.sina.weibotab.edit;

import android.view.View;

class SendClickListener implements View.OnClickListener {
    final AbstractBaseEditActivity activity;

    SendClickListener(AbstractBaseEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showPicMenu();
    }
}
