/*
 * Runs a single GPS fix on its own looper thread named GPS_THREAD and reports the result to
 * LocationManager. startPositionFixed creates the thread, whose handler takes message 1 to
 * register the listeners and arm a 60-second timeout, message 2 to report the last location when
 * that timeout fires and then stop, and message 3 to stop without reporting. Fixes arrive as
 * LocationListener callbacks on the same looper, are copied into mGPSLastLocation and are passed
 * to finishGPSLocation, which hands a WeiboLocation to LocationManager.finishLocation with code 2.
 * A cancel that comes before the thread has built its handler is stored in mCancelPending and
 * replayed by the thread.
 */
package com.sina.weibotab.location;

import android.content.Context;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Iterator;

/**
 * @Package: com.sina.weibotab.location
 * @Description: GPS定位处理类
 */
public class GPSPositionFixed {
	/** 自身的基本属性 */
	private Context mContext;
	/**
	 * Handler given to the first getInstance call; it is passed to LocationManager, which posts
	 * listener callbacks on it.
	 */
	private Handler mHandler;

	/** 定位相关的属性 */
	private android.location.LocationManager mLocationManager;
	private LocationListener mGPSLocationListener;
	private GpsStatus.Listener mGPSStatusListener;
	/**
	 * Sum of the SNR values of all satellites in the latest satellite-status event; reset to 0
	 * when GPS stops.
	 */
	private float mGPSsignal;
	/**
	 * Copy of the newest fix; reset() clears it when the provider goes out of service or GPS
	 * stops.
	 */
	private Location mGPSLastLocation;
	/**
	 * Created on the GPS thread and set back to null by terminate, so null means no thread is
	 * running or it is not ready yet.
	 */
	private Handler mGPSPositionHandler;
	private Looper mGPSPositionLooper;
	/**
	 * Starts true so the first startPositionFixed call goes ahead; it stays false from start until
	 * terminate runs.
	 */
	private boolean mGPSLocationIsTerminated = true;
	/**
	 * Records a cancel that arrived after start but before the GPS thread created its handler.
	 */
	private boolean mCancelPending = false;

	/** 单例模式，唯一实例 */
	private static GPSPositionFixed mGPSPositionFixed = null;

	/**
	 * 将构造函数私有化，并初始化必须的一些属性。
	 */
	private GPSPositionFixed(Context context, Handler handler) {
		this.mContext = context;
		this.mHandler = handler;
		this.mLocationManager = (android.location.LocationManager) mContext
				.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * Only the first call's context and handler are kept; arguments to later calls are ignored.
	 */
	public static synchronized GPSPositionFixed getInstance(Context context,
			Handler handler) {
		if (mGPSPositionFixed == null) {
			mGPSPositionFixed = new GPSPositionFixed(context, handler);
		}
		return mGPSPositionFixed;
	}

	/**
	 * @Title: isTerminate
	 * @Description:当前GPS定位也是否已经停止。调用此函数之前，需要首先判断确认这个函数已经被调用过了，因为这个状态默认是true。
	 */
	public boolean isTerminate() {
		return mGPSLocationIsTerminated;
	}

	/**
	 * @Title: startPositionFixed
	 * @Description: 提供给外部开启GPS定位方法
	 */
	public synchronized void startPositionFixed() {
		// 防止被外部多次调用重复开启
		if (mGPSLocationIsTerminated) {
			// Cleared under the lock before the thread starts, so a second start call made
			// meanwhile does nothing.
			mGPSLocationIsTerminated = false;
			// Drops a stale pending cancel left over from an earlier run.
			mCancelPending = false;
			// 另开一个线程处理GPS定位
			new Thread(new Runnable() {
				public void run() {
					Looper.prepare(); // 首先准备Looper
					mGPSPositionLooper = Looper.myLooper(); // 拿到当前线程绑定的Looper。
					mGPSPositionHandler = new Handler(mGPSPositionLooper) {
						@Override
						public void handleMessage(Message msg) {
							switch (msg.what) {
							case 1:
								startGPSPositionFixed();
								break;
							case 2:
								// Timeout path: when no fix has arrived, a blank Location is
								// reported so a result still reaches LocationManager before
								// stopping.
								finishGPSLocation(mGPSLastLocation != null ? mGPSLastLocation
										: new Location(android.location.LocationManager.GPS_PROVIDER));
								terminate();
								break;
							case 3:
								terminate();
								break;
							}
							super.handleMessage(msg);
						}
					};
					// Uses the same lock as cancelGPSPositionFixed, so a cancel recorded as
					// pending before this point is seen here and queued as message 3 behind
					// message 1, which means start, then stop.
					synchronized (GPSPositionFixed.this) {
						mGPSPositionHandler.sendEmptyMessage(1);
						if (mCancelPending) {
							mCancelPending = false;
							mGPSPositionHandler.sendEmptyMessage(3);
						}
					}
					// Blocks until terminate quits this looper, which ends the thread.
					Looper.loop(); // 主动开启looper
				}
			}, "GPS_THREAD").start();
		}
	}

	/**
	 * @Title: startGPSPositionFixed
	 * @Description: 开启GPS定位
	 * @return void
	 */
	private void startGPSPositionFixed() {
		// 当检测到GPS没有打开的时候，是需要定位终止的。
		if (mLocationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
			initGPSLocationListener();
			initGPSStateListener();
			// Message 2 fires after 60000 ms and ends the fix with whatever location is known by
			// then.
			mGPSPositionHandler.sendEmptyMessageDelayed(2, 60000);
		} else {
			// With GPS switched off, the fix stops at once and nothing is reported.
			mGPSPositionHandler.sendEmptyMessage(3);
		}
	}

	/**
	 * @Title: cancelGPSPositionFixed
	 * @Description: 取消GPS定位，供外部调用
	 * @return void
	 */
	public void cancelGPSPositionFixed() {
		synchronized (this) {
			// Sends the stop message if the thread is ready, marks it pending if a run has started
			// without a handler yet, and otherwise does nothing.
			if (mGPSPositionHandler != null) {
				mGPSPositionHandler.sendEmptyMessage(3);
			} else if (!mGPSLocationIsTerminated) {
				mCancelPending = true;
			}
		}
	}

	/**
	 * @Title: initGPSLocationListener
	 * @Description: 初始化GPS定位监听器
	 * @return void
	 */
	private void initGPSLocationListener() {
		// Removes any earlier listener first so repeated starts never register twice.
		removeGPSLocationListener();
		mGPSLocationListener = new LocationListener() {
			@Override
			public void onStatusChanged(String provider, int status,
					Bundle extras) {
				switch (status) {
				case LocationProvider.OUT_OF_SERVICE:
				case LocationProvider.TEMPORARILY_UNAVAILABLE:
					if (mGPSLastLocation != null) {
						mGPSLastLocation.reset();
					}
					break;
				case LocationProvider.AVAILABLE:
				}
			}

			@Override
			public void onProviderEnabled(String provider) {

			}

			@Override
			public void onProviderDisabled(String provider) {
				if (mGPSLastLocation != null) {
					mGPSLastLocation.reset();
				}
				// Reports the cleared location; when no fix exists, finishGPSLocation ignores the
				// null.
				finishGPSLocation(mGPSLastLocation);
			}

			@Override
			public void onLocationChanged(Location location) {
				// Copied so a later reset() changes only this object and not the one the framework
				// passed in.
				mGPSLastLocation = new Location(location);
				finishGPSLocation(mGPSLastLocation);
			}
		};
		// Minimum 5000 ms between updates and 0 m distance; delivery on the GPS looper keeps
		// callbacks in order with the handler messages.
		mLocationManager.requestLocationUpdates(
				android.location.LocationManager.GPS_PROVIDER,
				5000L, 0,
				mGPSLocationListener, mGPSPositionLooper);
	}

	/**
	 * @Title: initGPSStateListener
	 * @Description: 初始化GPS状态变化监听器。
	 * @return void
	 */
	private void initGPSStateListener() {
		removeGPSStateListener();
		mGPSStatusListener = new GpsStatus.Listener() {
			@Override
			public void onGpsStatusChanged(int event) {
				switch (event) {
				case GpsStatus.GPS_EVENT_FIRST_FIX: // 第一次定位
					break;
				case GpsStatus.GPS_EVENT_SATELLITE_STATUS: // 卫星状态改变
					// Example: three satellites with SNR 20, 25 and 30 give 75.
					mGPSsignal = 0;
					GpsStatus gpsStatus = mLocationManager.getGpsStatus(null);
					Iterator<GpsSatellite> iters = gpsStatus.getSatellites()
							.iterator();
					while (iters.hasNext()) {
						GpsSatellite gpsSatellite = iters.next();
						mGPSsignal += gpsSatellite.getSnr();
					}
					break;
				case GpsStatus.GPS_EVENT_STARTED: // 定位启动
					break;
				case GpsStatus.GPS_EVENT_STOPPED: // 定位结束
					mGPSsignal = 0;
					if (mGPSLastLocation != null) {
						mGPSLastLocation.reset();
					}
					finishGPSLocation(mGPSLastLocation);
					break;
				}
			}
		};
		mLocationManager.addGpsStatusListener(mGPSStatusListener);
	}

	/**
	 * 将GPS定位结果转换为WeiboLocation并交给LocationManager处理
	 */
	private void finishGPSLocation(Location location) {
		// After terminate the handler is null, so callbacks that arrive late are dropped.
		if (location != null && mGPSPositionHandler != null) {
			WeiboLocation weiboLocation = new WeiboLocation();
			weiboLocation.setLongtitude(location.getLongitude());
			weiboLocation.setLatitude(location.getLatitude());
			weiboLocation.setOffset(false);
			// Code 2 tells finishLocation the result comes from GPS.
			LocationManager.getInstance(mContext, mHandler).finishLocation(
					2, weiboLocation, mHandler);
		}
	}

	/**
	 * @Title: terminate
	 * @Description: 停止GPS定位。
	 * @return void
	 */
	private void terminate() {
		// Runs on the GPS thread; it cancels the pending timeout, unregisters both listeners,
		// quits the looper and clears the handler, so the next start creates a new thread.
		mGPSLocationIsTerminated = true;
		mGPSPositionHandler.removeMessages(2);
		removeGPSLocationListener();
		removeGPSStateListener();
		if (mGPSPositionLooper != null) {
			mGPSPositionLooper.quit();
			mGPSPositionLooper = null;
		}
		mGPSPositionHandler = null;
	}

	/**
	 * @Title: removeGPSLocationListener
	 * @Description: 移除GPS监听器
	 * @return void
	 */
	private void removeGPSLocationListener() {
		// Set to null after removal so repeated calls do nothing.
		if (mGPSLocationListener != null) {
			mLocationManager.removeUpdates(mGPSLocationListener);
			mGPSLocationListener = null;
		}
	}

	/**
	 * @Title: removeGPSStateListener
	 * @Description: 移除GPS状态监听器
	 * @return void
	 */
	private void removeGPSStateListener() {
		if (mGPSStatusListener != null) {
			mLocationManager.removeGpsStatusListener(mGPSStatusListener);
			mGPSStatusListener = null;
		}
	}
}
