package com.sina.weibotab.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 昵称或用户名输入框: 有内容时显示清除按钮
 */
class NameTextWatcher implements TextWatcher {
    private final View clearButton;

    NameTextWatcher(View clearButton) {
        this.clearButton = clearButton;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        this.clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
