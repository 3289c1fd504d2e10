/*
 * Receives GPS fixes on the GPS thread and keeps the tracker's lastLocation current. Each new fix
 * is reported at once. A disabled provider clears the stored fix and then reports it. An
 * out-of-service or temporarily unavailable status only clears it, with no report.
 */
package com.sina.weibotab.net;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationProvider;
import android.os.Bundle;

class LocationUpdateListener implements LocationListener {
    final LocationTracker tracker;

    LocationUpdateListener(LocationTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onLocationChanged(Location location) {
        // The fix is copied, so later reset() calls change only the stored copy and not the object
        // the framework passed in.
        tracker.lastLocation = new Location(location);
        tracker.reportLocation(tracker.lastLocation);
    }

    @Override
    public void onProviderDisabled(String provider) {
        if (tracker.lastLocation != null) {
            tracker.lastLocation.reset();
        }
        tracker.reportLocation(tracker.lastLocation);
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        // Any other status, including a provider that is available again, leaves the stored fix
        // unchanged.
        switch (status) {
            case LocationProvider.OUT_OF_SERVICE:
                if (tracker.lastLocation != null) {
                    tracker.lastLocation.reset();
                }
                break;
            case LocationProvider.TEMPORARILY_UNAVAILABLE:
                if (tracker.lastLocation != null) {
                    tracker.lastLocation.reset();
                }
                break;
            default:
                break;
        }
    }
}
