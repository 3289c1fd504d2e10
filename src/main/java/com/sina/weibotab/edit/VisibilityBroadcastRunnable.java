/*
 * Task that only broadcasts ActivityMain.KEY_BROADCAST with the extra "visible" set to View.GONE;
 * it is the same broadcast the send-result runnables make, but it shows no toast.
 */
package com.sina.weibotab.edit;

import android.content.Intent;
import android.view.View;

import com.sina.weibotab.ui.ActivityMain;

class VisibilityBroadcastRunnable implements Runnable {
    final AbstractBaseEditActivity activity;

    VisibilityBroadcastRunnable(AbstractBaseEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.sendBroadcast(new Intent(ActivityMain.KEY_BROADCAST).putExtra("visible", View.GONE));
    }
}
