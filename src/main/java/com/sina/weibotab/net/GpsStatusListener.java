/*
 * Receives GNSS callbacks on the GPS thread's handler and writes into the shared tracker. Each
 * status update recomputes snrSum as the sum of carrier-to-noise densities, so satellites at 30,
 * 25 and 20 dB-Hz give 75. When GNSS stops, the sum is zeroed and the cleared fix is reported.
 */
package com.sina.weibotab.net;

import android.location.GnssStatus;

class GpsStatusListener extends GnssStatus.Callback {
    final LocationTracker tracker;

    GpsStatusListener(LocationTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onSatelliteStatusChanged(GnssStatus status) {
        tracker.snrSum = 0.0F;
        for (int i = 0; i < status.getSatelliteCount(); i++) {
            tracker.snrSum = tracker.snrSum + status.getCn0DbHz(i);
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
