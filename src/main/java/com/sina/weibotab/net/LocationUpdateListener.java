package com.sina.weibotab.net;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationProvider;
import android.os.Bundle;

class LocationUpdateListener implements LocationListener {
    final LocationTracker tracker;

    LocationUpdateListener(LocationTracker tracker1) {
        tracker = tracker1;
    }

    @Override
    public void onLocationChanged(Location location) {
        tracker.lastLocation = new Location(location);
        tracker.reportLocation(tracker.lastLocation);
    }

    @Override
    public void onProviderDisabled(String s) {
        if (tracker.lastLocation != null) {
            tracker.lastLocation.reset();
        }
        tracker.reportLocation(tracker.lastLocation);
    }

    @Override
    public void onProviderEnabled(String s) {
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {
        switch (i) {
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
