/*
 * Click handler that calls openRegister on the guest fragment.
 */
package com.sina.weibotab.ui;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
	final AbstractGuestFragment fragment;

	RefreshClickListener(AbstractGuestFragment guestFragment) {
		this.fragment = guestFragment;
	}

	public void onClick(View v) {
		fragment.openRegister();
	}
}
