/*
 * Body of the GPS_THREAD worker. It creates a Looper and publishes it, with a LocationHandler, on
 * the tracker before queuing the start message. It then loops until release() quits it.
 */
package com.sina.weibotab.net;

import android.os.Looper;

class LocationThread implements Runnable {
    final LocationTracker tracker;

    LocationThread(LocationTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void run() {
        Looper.prepare();
        tracker.looper = Looper.myLooper();
        tracker.gpsHandler = new LocationHandler(this, tracker.looper);
        tracker.gpsHandler.sendEmptyMessage(1);
        Looper.loop();
    }
}
