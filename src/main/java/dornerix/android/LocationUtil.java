/*
 * Helpers for choosing an enabled location provider and for unregistering a location listener.
 */
package dornerix.android;

import android.location.LocationListener;
import android.location.LocationManager;

import java.util.List;

import dornerix.CollectionUtil;

public class LocationUtil {
    public static String getBestProvider(LocationManager locManager) {
        String provider = null;
        List providers = locManager.getProviders(true);
        // The network provider is preferred over GPS. Null is returned when neither of them is
        // enabled or when no provider is enabled at all.
        if (!CollectionUtil.isEmpty(providers))
            if (providers.contains(LocationManager.NETWORK_PROVIDER))
                provider = LocationManager.NETWORK_PROVIDER;
            else
            if (providers.contains(LocationManager.GPS_PROVIDER))
                provider = LocationManager.GPS_PROVIDER;
        return provider;
    }

    public static void removeListener(LocationManager locManager, LocationListener listener) {
        // A null listener is skipped instead of being passed to removeUpdates.
        if (listener != null)
            locManager.removeUpdates(listener);
    }
}
