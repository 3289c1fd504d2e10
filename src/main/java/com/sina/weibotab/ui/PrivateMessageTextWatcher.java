package com.sina.weibotab.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 私信输入框: 更新剩余字数和清除按钮
 */
class PrivateMessageTextWatcher implements TextWatcher {
	final FragmentThirdBlockPrivateMessage fragment;

	PrivateMessageTextWatcher(FragmentThirdBlockPrivateMessage fragment) {
		this.fragment = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		fragment.updateTextCount(s);
	}
}
