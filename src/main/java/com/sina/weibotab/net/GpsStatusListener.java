package com.sina.weibotab.net;

import android.location.GpsSatellite;
import android.location.GpsStatus;

import java.util.Iterator;

class GpsStatusListener implements GpsStatus.Listener {
    final LocationTracker tracker;

    GpsStatusListener(LocationTracker tracker1) {
        tracker = tracker1;
    }

    @Override
    public void onGpsStatusChanged(int i) {
        switch (i) {
            case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                tracker.snrSum = 0.0F;
                GpsStatus gpsstatus = tracker.locationManager.getGpsStatus(null);
                float f;
                for (Iterator iterator = gpsstatus.getSatellites().iterator(); iterator
                        .hasNext(); ) {
                    GpsSatellite gpssatellite = (GpsSatellite) iterator.next();
                    f = tracker.snrSum;
                    tracker.snrSum = f + gpssatellite.getSnr();
                }
                break;
            case GpsStatus.GPS_EVENT_STOPPED:
                tracker.snrSum = 0.0F;
                if (tracker.lastLocation != null) {
                    tracker.lastLocation.reset();
                }
                tracker.reportLocation(tracker.lastLocation);
                break;
            default:
                break;
        }
    }
}
