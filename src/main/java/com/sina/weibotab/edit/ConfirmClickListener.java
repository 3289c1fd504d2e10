/*
 * Click handler that opens the activity's picture menu through showPicMenu, the same action
 * SendClickListener takes.
 */
package com.sina.weibotab.edit;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final AbstractBaseEditActivity activity;

    ConfirmClickListener(AbstractBaseEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showPicMenu();
    }
}
