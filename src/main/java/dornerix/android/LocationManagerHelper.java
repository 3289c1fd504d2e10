/*
 * Picks an enabled location provider and removes location listeners, skipping a null one.
 */
package dornerix.android;

import android.location.LocationListener;
import android.location.LocationManager;

import java.util.List;

import dornerix.CollectionsEx;

public class LocationManagerHelper {
    public static String getBestLocationPro(LocationManager locationManager) {
        String locationProvider = null;
        // Passing true returns only enabled providers.
        List<String> providers = locationManager.getProviders(true);

        // Network is preferred over GPS; the result is null when the list is null or empty, or
        // when neither provider is enabled, even if others such as passive are.
        if(!CollectionsEx.isEmptyOrNull(providers)){
            if (providers .contains(LocationManager.NETWORK_PROVIDER)) {
                locationProvider = LocationManager.NETWORK_PROVIDER;
            }else if (providers.contains(LocationManager.GPS_PROVIDER)) {
                locationProvider = LocationManager.GPS_PROVIDER;
            }
        }

        return locationProvider;
    }

    /***
     * removes location updates for the listener, if there is one
     */
    public static void safelyRemove(LocationManager locationManager,
                                    LocationListener locationListener) {
        // A null listener is skipped, so callers can pass one that was never registered.
        if(locationListener != null){
            locationManager.removeUpdates(locationListener);
        }
    }
}
