/*
 * Runnable that focuses the add-account username field, then shows the soft keyboard for that same
 * field.
 */
package com.sina.weibotab.ui;

import com.sina.weibotab.WeiboUtils;

class RequestFocusTask implements Runnable {
    final FragmentAddAccount fragment;

    RequestFocusTask(FragmentAddAccount fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.usernameEdit.requestFocus();
        WeiboUtils.setKeyboardVisible(this.fragment.weibo, this.fragment.usernameEdit, true);
    }
}
