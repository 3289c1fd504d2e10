/*
 * Runs one GPS session at a time on a dedicated GPS_THREAD. start() launches LocationThread, whose
 * Looper and LocationHandler become this tracker's looper and gpsHandler. Message 1 registers the
 * location and GNSS listeners on that thread, message 2 (sent 60 s later) reports the last fix,
 * and message 3 tears everything down. Fixes go to NetworkManager.onResult as source 2. The idle
 * flag and a non-null gpsHandler show whether a session is running.
 */
package com.sina.weibotab.net;

import android.content.Context;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

/**
 * GPS 跟踪
 */
public class LocationTracker {
    private static LocationTracker instance = null;
    private Context context;
    private Handler callbackHandler;
    LocationManager locationManager;
    /**
     * True while no session runs; start() clears it and only release() sets it again.
     */
    private boolean idle = true;
    private LocationListener locationListener;
    private GnssStatus.Callback gpsStatusListener;
    /**
     * Null until the worker thread has started and again after release(); stop() and
     * reportLocation() check it.
     */
    Handler gpsHandler;
    Location lastLocation;
    Looper looper;
    /**
     * Sum of C/N0 over the satellites in the latest GNSS status; it is zeroed when GNSS stops.
     */
    float snrSum;

    private LocationTracker(Context context, Handler handler) {
        this.context = context;
        callbackHandler = handler;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Returns the shared tracker; the Context and Handler given on the first call are kept, and
     * later arguments are ignored.
     */
    public static synchronized LocationTracker getInstance(Context context, Handler handler) {
        if (instance == null) {
            instance = new LocationTracker(context, handler);
        }
        return instance;
    }

    //是否空闲（未在查询GPS）
    public boolean isIdle() {
        return idle;
    }

    /**
     * 启动GPS定位
     */
    public synchronized void start() {
        // Calls made while a session runs return here without creating another thread.
        if (!idle) {
            return;
        }
        idle = false;
        Thread thread = new Thread(new LocationThread(this), "GPS_THREAD");
        thread.start();
    }

    final void startTracking() {
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            startLocationUpdates();
            startGpsStatus();
            // 60 秒后上报当前位置
            gpsHandler.sendEmptyMessageDelayed(2, 60000L);
        } else {
            // Without the GPS provider the session ends at once through the same release path.
            gpsHandler.sendEmptyMessage(3);
        }
    }

    /**
     * Only queues the release; the teardown runs later on the GPS thread. Before the worker has
     * created gpsHandler, this does nothing.
     */
    public void stop() {
        if (gpsHandler != null) {
            gpsHandler.sendEmptyMessage(3);
        }
    }

    private void startLocationUpdates() {
        // Any earlier listener is removed first, so repeated starts never leave two registered.
        stopLocationUpdates();
        locationListener = new LocationUpdateListener(this);
        // Uses a 5000 ms minimum-time hint and zero minimum distance; fixes are delivered on the
        // GPS thread's looper.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, NetworkConstants.LOCATION_UPDATE_INTERVAL_MS, 0, locationListener, looper);
    }

    private void startGpsStatus() {
        stopGpsStatus();
        gpsStatusListener = new GpsStatusListener(this);
        locationManager.registerGnssStatusCallback(gpsStatusListener, gpsHandler);
    }

    final void reportLocation(Location location) {
        // Nothing is reported without a fix or after release() has cleared gpsHandler.
        if (location == null || gpsHandler == null) {
            return;
        }
        // Both branches of NetworkManager.onResult for source 2 call stop(), so every report
        // queues message 3 behind this call and ends the session.
        LocationResult result = new LocationResult();
        result.setLongitude(location.getLongitude());
        result.setLatitude(location.getLatitude());
        result.setValid(result.bothOutOfRange());
        // 2 表示来自 GPS 的结果
        NetworkManager.getInstance(context, callbackHandler).onResult(2, result, callbackHandler);
    }

    final void release() {
        idle = true;
        // Drops the pending 60-second report so it cannot fire after teardown.
        gpsHandler.removeMessages(2);
        stopLocationUpdates();
        stopGpsStatus();
        if (looper != null) {
            // Quitting ends Looper.loop() in LocationThread.run, so GPS_THREAD finishes.
            looper.quit();
            looper = null;
        }
        gpsHandler = null;
    }

    private void stopLocationUpdates() {
        if (locationListener != null) {
            locationManager.removeUpdates(locationListener);
            locationListener = null;
        }
    }

    private void stopGpsStatus() {
        if (gpsStatusListener != null) {
            locationManager.unregisterGnssStatusCallback(gpsStatusListener);
            gpsStatusListener = null;
        }
    }
}
