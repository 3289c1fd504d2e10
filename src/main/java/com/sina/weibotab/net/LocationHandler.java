/*
 * Runs on the GPS thread's Looper and turns message codes into tracker calls. This way starting,
 * the delayed report and release all execute on that one thread, one at a time, and any other code
 * is ignored.
 */
package com.sina.weibotab.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class LocationHandler extends Handler {
    final LocationThread thread;

    LocationHandler(LocationThread thread, Looper looper) {
        super(looper);
        this.thread = thread;
    }

    @Override
    public void handleMessage(Message message) {
        // 1 开始定位，2 上报位置，3 停止定位
        switch (message.what) {
            case 1:
                thread.tracker.startTracking();
                break;
            case 2:
                thread.tracker.reportLocation(thread.tracker.lastLocation);
                break;
            case 3:
                thread.tracker.release();
                break;
            default:
                break;
        }
        super.handleMessage(message);
    }
}
