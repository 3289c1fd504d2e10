/*
 * The point where results from GPS (LocationTracker, source 2) and from CellLocator (source 1)
 * meet. addListener registers a Callback and starts both sources. onResult records which source
 * has answered and stops the sources as results arrive. dispatch posts valid results to every
 * listener, or reports error 100 once both sources have answered without one. The public methods
 * synchronize on the singleton, so results from different threads are handled one at a time.
 */
package com.sina.weibotab.net;

import android.content.Context;
import android.os.Handler;

import com.sina.weibotab.Callback;

import java.util.ArrayList;
import java.util.Iterator;

// 定位结果分发管理类
public class NetworkManager {
    public static NetworkManager instance;
    private Context appContext;
    private ArrayList listeners;
    private LocationTracker locationTracker;
    private CellLocator cellLocator;
    /**
     * This flag and gpsReady are set once their source has delivered a result since the last
     * addListener; dispatch needs both before it reports an error.
     */
    private boolean networkReady;
    private boolean gpsReady;

    public static synchronized NetworkManager getInstance(Context context, Handler handler) {
        if (instance == null) {
            instance = new NetworkManager(context, handler);
        }

        return instance;
    }

    private NetworkManager(Context context, Handler handler) {
        // The application context is kept, so the singleton and the locators it creates do not
        // hold the caller's Context.
        appContext = context.getApplicationContext();
        listeners = new ArrayList();
        locationTracker = LocationTracker.getInstance(appContext, handler);
        cellLocator = CellLocator.getInstance(appContext, handler);
    }

    //添加监听器并启动定位
    public synchronized void addListener(Callback callback) {
        // Duplicate callbacks are ignored, but every call still clears the readiness flags and
        // restarts both sources.
        if (!listeners.contains(callback))
            listeners.add(callback);

        networkReady = false;
        gpsReady = false;
        cellLocator.start();
        locationTracker.start();
    }

    //根据不同来源处理定位结果（2 为 GPS，1 为另一来源）
    public synchronized void onResult(int source, LocationResult result, Handler handler) {
        if (source == 2) {
            gpsReady = true;
            // Invalid GPS result: the GPS session ends, and CellLocator is stopped only when its
            // isReady() is false. The error reaches listeners only if source 1 has already
            // answered.
            if (!result.isValid()) {
                if (!cellLocator.isReady()) {
                    cellLocator.stop();
                }
                locationTracker.stop();
                dispatch(result, false, handler);
            } else {
                dispatch(result, true, handler);
                cellLocator.stop();
                locationTracker.stop();
            }
        } else if (source == 1) {
            networkReady = true;
            if (result.isValid()) {
                dispatch(result, true, handler);
                cellLocator.stop();
                locationTracker.stop();
            } else if (locationTracker.isIdle()) {
                // An invalid source 1 result is passed on only when no GPS session runs, so a
                // pending GPS fix can still succeed.
                dispatch(result, false, handler);
            }
        }
    }

    //移除监听器，当数据变化时不再回调
    public synchronized void removeListener(Callback callback) {
        listeners.remove(callback);
        if (listeners.size() == 0) {
            locationTracker.stop();
            cellLocator.stop();
        }
    }

    //分发定位结果
    public synchronized void dispatch(LocationResult result, boolean valid, Handler handler) {
        Iterator iterator;
        if (valid) {
            // Each listener is notified through handler.post, so onResult(100, result) runs on the
            // handler's thread after this lock is released.
            for (iterator = listeners.iterator(); iterator.hasNext(); handler.post(new ResultNotifier(this, (Callback) iterator.next(), result)))
                ;
        } else if (networkReady && gpsReady) {
            // Errors are delivered directly on the calling thread while the lock is held. Example:
            // an invalid GPS result first sets only gpsReady, so nothing is sent. An invalid
            // source 1 result with the tracker idle then sets networkReady and triggers
            // onError(100, null) here.
            for (iterator = listeners.iterator(); iterator.hasNext(); ((Callback) iterator.next()).onError(100, null)) {
            }
        }
    }
}
