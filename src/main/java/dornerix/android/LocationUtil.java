package dornerix.android;

import android.location.LocationListener;
import android.location.LocationManager;

import java.util.List;

import dornerix.CollectionUtil;

public class LocationUtil {
    public static String getBestProvider(LocationManager locManager) {
        String s = null;
        List providers = locManager.getProviders(true);
        if (!CollectionUtil.isEmpty(providers))
            if (providers.contains("network"))
                s = "network";
            else
            if (providers.contains("gps"))
                s = "gps";
        return s;
    }

    public static void removeListener(LocationManager locManager, LocationListener listener) {
        if (listener != null)
            locManager.removeUpdates(listener);
    }
}
