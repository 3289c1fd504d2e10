/*
 * Tracks one location fix for an editor. It subscribes to NetworkManager results, copies a
 * location response into a GeoPoint and reports it to a LocationCallback. A loading flag and the
 * stored point drive getLocationState. The point survives recreation through saveState and
 * restoreState, and release unsubscribes.
 */
package com.sina.weibotab.component;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.sina.weibotab.Callback;
import com.sina.weibotab.R;
import com.sina.weibotab.Weibo;
import com.sina.weibotab.edit.StatefulEditor;
import com.sina.weibotab.net.LocationResult;
import com.sina.weibotab.net.NetworkManager;

public class LocationPresenter implements StatefulEditor, Callback {

    private Weibo app;
    private NetworkManager locationService;
    private static final String KEY_LOCATION_DATA = "key_parcel_location_data";
    private LocationResult locationResult;
    public static final int LOCATION_REQUEST_CODE = 100;
    private boolean loading;
    private LocationCallback callback;
    private boolean enabled;
    private GeoPoint location;

    public LocationPresenter(Context context, LocationCallback callback) {

        this.app = (Weibo) context.getApplicationContext();

        // The Handler binds to the calling thread's Looper, and new Handler() throws on a thread
        // without one.
        this.locationService = NetworkManager.getInstance(app, new Handler());

        this.location = new GeoPoint();

        this.callback = callback;

        this.enabled = true;
    }

    public void startLocating() {
        this.loading = true;
        // Only registers for results and issues no request itself. Results arrive in onResult or
        // onError keyed by request id.
        locationService.addListener(this);
    }

    @Override
    public void onResult(int requestId, Object object) {
        switch (requestId) {
            case LOCATION_REQUEST_CODE: // 处理定位结果
                loading = false;
                locationResult = (LocationResult) object;
                // The point may have been cleared, or restored as null, so it is recreated before
                // the coordinates are copied in.
                if (null == location) {
                    location = new GeoPoint();
                }
                location.setLatitude(locationResult.getLatitude());
                location.setLongitude(locationResult.getLongitude());

                callback.onLocationUpdated(location, true);
        }
    }

    @Override
    public void onError(int requestId, Throwable error) {
        switch (requestId) {
            case LOCATION_REQUEST_CODE:
                loading = false;
                callback.onLocationFailed();
                app.showToastRes(R.string.main_gps_fail);
        }
    }

    @Override
    public boolean isEnabled() {
        return this.enabled;
    }

    public GeoPoint getLocation() {
        return this.location;
    }

    public boolean hasLocation() {
        // A point at exactly (0, 0), the GeoPoint default, counts as no fix.
        return null != location && (0 != location.getLatitude() || 0 != location.getLongitude());
    }

    public void clearLocation() {
        location = null;
        loading = false;
    }

    @Override
    public void saveState(Bundle outState) {
        outState.putSerializable(KEY_LOCATION_DATA, location);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        // Sets the point to null when nothing was saved under the key. onResult and the state
        // checks allow for that.
        location = (GeoPoint) savedInstanceState.getSerializable(KEY_LOCATION_DATA);
    }

    @Override
    public void release() {
        location = null;
        app = null;
        callback = null;
        loading = false;
        locationService.removeListener(this);
    }

    public LocationState getLocationState() {
        // Example: after startLocating, a new presenter holds its default point with loading true,
        // so the state is loading. A result of (39.9, 116.4) gives success, and a result of (0, 0)
        // or a clearLocation call gives none.
        if (null != location && loading) {
            return LocationState.loading;
        } else if (null != location && !loading && hasLocation()) {
            return LocationState.success;
        } else {
            return LocationState.none;
        }
    }

    public void setLocation(GeoPoint location) {
        this.location = location;
    }
}
