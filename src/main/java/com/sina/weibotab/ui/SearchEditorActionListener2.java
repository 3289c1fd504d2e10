/*
 * Lets the send key on the soft keyboard submit the guest login form: it hides the keyboard opened
 * for the password field, then starts the fragment's login.
 */
package com.sina.weibotab.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.sina.weibotab.WeiboUtils;

class SearchEditorActionListener2 implements TextView.OnEditorActionListener {

	final AbstractGuestFragment fragment;

	SearchEditorActionListener2(AbstractGuestFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEND) {
			WeiboUtils
					.setKeyboardVisible(fragment.weibo, fragment.passwordField, false);
			fragment.login();
			// Returning true consumes the action; other action ids return false so the text view
			// applies its default handling.
			return true;
		} else {
			return false;
		}
	}
}
