/*
 * Only afterTextChanged does any work; the other two TextWatcher callbacks are empty, so both
 * views update once per edit, after the Editable has changed.
 */
package com.sina.weibotab.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 简介输入框: 显示剩余字数, 有内容时显示清除按钮
 */
class SelfIntroTextWatcher implements TextWatcher {
    static final int MAX_LENGTH = 70;
    final FragmentEditMyProfile fragment;
    private final ImageView clearButton;
    private final TextView limitView;

    SelfIntroTextWatcher(FragmentEditMyProfile fragment, ImageView clearButton, TextView limitView) {
        this.fragment = fragment;
        this.clearButton = clearButton;
        this.limitView = limitView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The remaining count is MAX_LENGTH minus the current length, so 64 characters shows 6.
        // Text longer than 70 gives a negative count, such as -3 for 73.
        this.limitView.setText(String.valueOf(MAX_LENGTH - s.length()));
        // GONE rather than INVISIBLE, so the button takes no layout space while the field is
        // empty.
        this.clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
