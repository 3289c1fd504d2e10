package com.sina.weibotab.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 昵称输入框: 有内容时显示清除按钮
 */
class NameTextWatcher implements TextWatcher {
    final FragmentEditMyProfile fragment;

    NameTextWatcher(FragmentEditMyProfile fragment) {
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
        this.fragment.clearNameButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
