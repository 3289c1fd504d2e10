/*
 * Click handler that empties the guest fragment's username field.
 */
package com.sina.weibotab.ui;

import android.view.View;

class ClearTextClickListener implements View.OnClickListener {
	final AbstractGuestFragment fragment;

	ClearTextClickListener(AbstractGuestFragment guestFragment) {
		this.fragment = guestFragment;
	}

	public void onClick(View v) {
		fragment.usernameField.setText("");
	}
}
