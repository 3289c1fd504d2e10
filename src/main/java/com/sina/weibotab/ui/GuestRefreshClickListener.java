/*
 * On click, replaces any pending message 100 on the fragment's handler with one due in 100 ms, so
 * rapid clicks yield one message.
 */
package com.sina.weibotab.ui;

import android.view.View;

class GuestRefreshClickListener implements View.OnClickListener {
    final AbstractGuestFragment fragment;

    GuestRefreshClickListener(AbstractGuestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.handler.removeMessages(100);
        fragment.handler.sendEmptyMessageDelayed(100, 100);
    }
}
