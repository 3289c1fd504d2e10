/*
 * Handler that, on message code 100, moves input focus onto the fragment's usernameField and shows
 * the soft keyboard for it; every other message code is ignored.
 */
package com.sina.weibotab.ui;

import android.os.Handler;
import android.os.Message;

import com.sina.weibotab.WeiboUtils;

class FocusHandler extends Handler {
	final AbstractGuestFragment fragment;

	FocusHandler(AbstractGuestFragment f) {
		fragment = f;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			// move focus to the field and show the soft keyboard
			fragment.usernameField.clearFocus();
			fragment.usernameField.requestFocus();
			WeiboUtils.setKeyboardVisible(fragment.weibo, fragment.usernameField, true);
			break;
		default:
			break;
		}
	}
}
