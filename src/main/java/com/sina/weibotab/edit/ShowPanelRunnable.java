/*
 * Deferred task from ShowPanelClickListener that opens the activity's atUsersPopup drop-down
 * anchored at the clicked view.
 */
package com.sina.weibotab.edit;

import android.view.View;

class ShowPanelRunnable implements Runnable {
    final ShowPanelClickListener parent;

    private final View view;

    ShowPanelRunnable(ShowPanelClickListener listener, View view) {
        this.parent = listener;
        this.view = view;
    }

    @Override
    public void run() {
        parent.activity.atUsersPopup.showDropDown(view);
    }
}
