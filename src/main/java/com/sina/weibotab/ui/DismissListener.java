/*
 * Clears the popup's shown flag whenever the window closes, whether by outside touch or release().
 */
package com.sina.weibotab.ui;

import android.widget.PopupWindow;

class DismissListener implements PopupWindow.OnDismissListener {
	final AccountSwitchPopupWindow owner;

	DismissListener(AccountSwitchPopupWindow owner) {
		this.owner = owner;
	}

	public void onDismiss() {
		owner.popupShown = false;
	}
}
