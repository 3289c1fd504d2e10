/*
 * Saves the draft list through saveDrafts whenever the draft box popup is dismissed.
 */
package com.sina.weibotab.component;

import android.widget.PopupWindow;

class DraftDismissListener implements PopupWindow.OnDismissListener {
    final DraftBoxPopup owner;

    DraftDismissListener(DraftBoxPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        owner.saveDrafts();
    }
}
