/*
 * Login button handler for the guest fragment.
 */
package com.sina.weibotab.ui;

import android.view.View;

import com.sina.weibotab.WeiboUtils;

class SendClickListener implements View.OnClickListener {
	final AbstractGuestFragment fragment;

	SendClickListener(AbstractGuestFragment guestFragment) {
		this.fragment = guestFragment;
	}

	public void onClick(View v) {
		// hide the keyboard
		WeiboUtils.setKeyboardVisible(fragment.weibo, fragment.usernameField, false);
		fragment.login();
	}
}
