package com.sina.weibotab.net;

import android.location.GnssStatus;

class GpsStatusListener extends GnssStatus.Callback {
    final LocationTracker tracker;

    GpsStatusListener(LocationTracker tracker1) {
        tracker = tracker1;
    }

    @Override
    public void onSatelliteStatusChanged(GnssStatus gnssstatus) {
        tracker.snrSum = 0.0F;
        for (int i = 0; i < gnssstatus.getSatelliteCount(); i++) {
            float f = tracker.snrSum;
            tracker.snrSum = f + gnssstatus.getCn0DbHz(i);
        }
    }

    @Override
    public void onStopped() {
        tracker.snrSum = 0.0F;
        if (tracker.lastLocation != null) {
            tracker.lastLocation.reset();
        }
        tracker.reportLocation(tracker.lastLocation);
    }
}
