/*
 * Clears the popup's atResults whenever the popup window closes, so old search matches are not
 * merged into the next list shown.
 */
package com.sina.weibotab.edit;

import android.widget.PopupWindow;

class AtDismissListener implements PopupWindow.OnDismissListener {
	final AtUsersPopup owner;

	AtDismissListener(AtUsersPopup owner) {
		this.owner = owner;
	}

	public void onDismiss() {
		owner.atResults.clear();
	}
}
