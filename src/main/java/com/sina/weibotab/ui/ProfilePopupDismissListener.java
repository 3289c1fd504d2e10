/*
 * Clears the owning ProfilePopup's shown flag whenever the popup window it listens to is
 * dismissed.
 */
package com.sina.weibotab.ui;

import android.widget.PopupWindow;

class ProfilePopupDismissListener implements PopupWindow.OnDismissListener {
    final ProfilePopup owner;

    ProfilePopupDismissListener(ProfilePopup owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        owner.shown = false;
    }
}
