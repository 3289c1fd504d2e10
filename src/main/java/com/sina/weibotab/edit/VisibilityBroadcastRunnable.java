package com.sina.weibotab.edit;

import android.content.Intent;
import android.view.View;

class VisibilityBroadcastRunnable implements Runnable {
    final AbstractBaseEditActivity activity;

    VisibilityBroadcastRunnable(AbstractBaseEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.sendBroadcast(new Intent("key_broadcast").putExtra("visible", View.GONE));
    }
}
