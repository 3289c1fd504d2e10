/*
 * Task that broadcasts ActivityMain.KEY_BROADCAST with the extra "visible" set to View.GONE, then
 * shows the send-failed toast through the application object, which must be a Weibo or the cast
 * throws.
 */
package com.sina.weibotab.edit;

import android.content.Intent;
import android.view.View;

import com.sina.weibotab.R;
import com.sina.weibotab.Weibo;
import com.sina.weibotab.ui.ActivityMain;

class HideAndDisableRunnable implements Runnable {
    final AbstractBaseEditActivity activity;

    HideAndDisableRunnable(AbstractBaseEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.sendBroadcast(new Intent(ActivityMain.KEY_BROADCAST).putExtra("visible", View.GONE));
        ((Weibo) activity.getApplicationContext()).showToastRes(R.string.send_weibo_fail);
    }
}
