package com.sina.weibotab.ui;

import android.view.KeyEvent;
import android.widget.TextView;

import com.sina.weibotab.WeiboUtils;

class SearchEditorActionListener2 implements TextView.OnEditorActionListener {

	final AbstractGuestFragment fragment;

	SearchEditorActionListener2(AbstractGuestFragment g) {
		fragment = g;
	}

	@Override
	public boolean onEditorAction(TextView textview, int id, KeyEvent keyevent) {
		if (id == 4) {
			WeiboUtils
					.setKeyboardVisible(fragment.weibo, fragment.passwordField, false);
			fragment.login();
			return true;
		} else {
			return false;
		}
	}
}
