/*
 * Singleton that runs GPS and cell positioning together for a list of Callback listeners.
 * startLocation registers a listener, resets both finish flags and starts both sources; each
 * source reports through finishLocation. A useful result is posted at once as onResult, while
 * onError is posted only after both sources have finished. cancelLocation stops both sources once
 * no listeners remain.
 */
package com.sina.weibotab.location;

import android.content.Context;
import android.os.Handler;

import com.sina.weibotab.Callback;

import java.util.ArrayList;

/**
 * @Package: com.sina.weibotab.location
 * @Description: 定位管理类
 */
public class LocationManager {
	/** 自身的属性 */
	private Context mContext;
	private Handler mHandler;

	/** 定位相关的属性 */
	private ArrayList<Callback> mINetworkCallbacks;
	private GPSPositionFixed mGPSPositionFixed;
	private CellPositionFixed mCellPositionFixed;

	/**
	 * Both flags are reset by startLocation and set in finishLocation; failure is posted only when
	 * both are true.
	 */
	private boolean flagGPSFinish;

	private boolean flagCellFinish;

	/** 单例模式，唯一实例 */
	public static LocationManager mLocationManager = null;

	/**
	 * 构造函数私有化（单例模式）。
	 */
	private LocationManager(Context context, Handler handler) {
		// The application context keeps this long-lived singleton from holding a shorter-lived
		// context.
		this.mContext = context.getApplicationContext();
		this.mHandler = handler;
		this.mINetworkCallbacks = new ArrayList<Callback>();
		this.mGPSPositionFixed = GPSPositionFixed.getInstance(mContext, handler);
		this.mCellPositionFixed = CellPositionFixed
				.getInstance(mContext, handler);
	}

	/**
	 * <p>
	 * Title: getInstance
	 * </p>
	 * <p>
	 * Description:该类是LocationManager的获取方式（单例模式）
	 * </p>
	 * 
	 * @param context
	 * @param handler
	 */
	public static synchronized LocationManager getInstance(Context context,
			Handler handler) {
		if (mLocationManager == null) {
			mLocationManager = new LocationManager(context, handler);
		}
		return mLocationManager;
	}

	/**
	 * 开启手机定位
	 * 
	 * @param listener
	 */
	public synchronized void startLocation(Callback listener) {
		// Guards against duplicates, so each listener is notified once per result.
		if (!mINetworkCallbacks.contains(listener)) {
			mINetworkCallbacks.add(listener);
		}
		flagGPSFinish = false;
		flagCellFinish = false;
		mGPSPositionFixed.startPositionFixed();
		mCellPositionFixed.startPositionFixed();
	}

	public synchronized void finishLocation(int which, WeiboLocation location,
			Handler handler) {
		// Code 2 is what GPSPositionFixed sends; codes other than 1 or 2 are ignored.
		if (which == 2) {
			flagGPSFinish = true;
			if (!location.isUseful()) {
				// 如果现在还是处于CELL定位的话，或者在GPS时候之后，CELL定位成功了，那么
				// 不用去停止CELL定位的
				if (!mCellPositionFixed.isRunning()) {
					mCellPositionFixed.cancelPositionFixed();
				}
				mGPSPositionFixed.cancelGPSPositionFixed();
				notifyListeners(location, false, handler); 
			} else {
				notifyListeners(location, true, handler);
				mCellPositionFixed.cancelPositionFixed();
				mGPSPositionFixed.cancelGPSPositionFixed();
			}
		} else if (which == 1) {
			flagCellFinish = true;
			if (location.isUseful()) {
				notifyListeners(location, true, handler);
			} else {
				// Cell failure is reported only if GPS has stopped; isTerminate is also true when
				// GPS never started.
				if (mGPSPositionFixed.isTerminate()) {
					notifyListeners(location, false, handler);
				}
			}
		}
	}

	/**
	 * 结束手机定位
	 */
	public synchronized void cancelLocation(Callback listener) {
		mINetworkCallbacks.remove(listener);
		// Both sources are stopped only when the last listener leaves.
		if (mINetworkCallbacks.size() == 0) {
			mGPSPositionFixed.cancelGPSPositionFixed();
			mCellPositionFixed.cancelPositionFixed();
		}
	}

	/**
	 * @Title: notifyListeners
	 * @Description: 通知所有回调定位结果
	 * @param location
	 * @param isSuccess
	 * @param handler
	 */
	public synchronized void notifyListeners(final WeiboLocation location,
			boolean isSuccess, Handler handler) {
		// 当定位成功的时候，直接返回相关结果
		if (isSuccess) {
			// Each callback is posted on the given handler, so it runs on that handler's thread
			// with code 100.
			for (final Callback networkCallback : mINetworkCallbacks) {
				// 通过Handler将回调POST执行
				handler.post(new Runnable() {
					public void run() {
						networkCallback.onResult(100, location);
					}
				});
			}
		} else {
			// 只有GPS和基站定位都结束时才通知失败
			if (flagCellFinish && flagGPSFinish) {
				for (final Callback networkCallback : mINetworkCallbacks) {
					handler.post(new Runnable() {
						public void run() {
							networkCallback.onError(100, null);
						}
					});
				}
			}
		}
	}
}
