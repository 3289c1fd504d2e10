/*
 * Runs the adapter's notifyDataSetChanged for message 300, which ListDataAdapter.postNotify
 * schedules, and so also turns notification back on.
 */
package com.sina.weibotab.ui;

import android.os.Handler;
import android.os.Message;

class NotifyHandler extends Handler {
    final ListDataAdapter adapter;

    NotifyHandler(ListDataAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 300:
            adapter.notifyDataSetChanged();
            break;
        default:
            break;
        }
    }
}
