/*
 * Reports the device's network state and reads the preferred APN row for an Android app. One
 * lazily created instance keeps the application context and fetches the ConnectivityManager and
 * ContentResolver on first use. The static overloads run the same checks against a caller-supplied
 * context and cache nothing. getAPN copies the name, apn, proxy and port columns into one shared
 * static APNWrapper, so each successful call overwrites the object that earlier calls returned.
 */
package dornerix.android;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

/**
 * 网络工具集
 */
public final class NetworkHelper {

	public static enum NetworkState {
		MOBILE, NOTHING, WIFI
	}

	public static class APNWrapper {
		/**
		 * Sentinel flagged through isNull in the static block below; getAPN returns it when no
		 * preferred APN row exists, so callers test isNull() instead of comparing with null.
		 */
		public static APNWrapper NULL = new APNWrapper();

		static {
			NULL.isNull = true;
		}
		String apn;
		private boolean isNull;

		String name;
		int port;

		String proxy;

		public String getApn() {
			return apn;
		}

		public String getName() {
			return name;
		}

		public int getPort() {
			return port;
		}

		public String getProxy() {
			return proxy;
		}

		public boolean isNull() {
			return isNull;
		}

		APNWrapper() {
		}
	}

	private static NetworkHelper instance;
	static final Uri PREFERRED_APN_URI = Uri
			.parse("content://telephony/carriers/preferapn");
	static APNWrapper wrapper;

	/**
	 * Synchronized so that concurrent first calls create only one instance; once the instance
	 * exists, the context argument of later calls is ignored.
	 */
	public static synchronized NetworkHelper getInstance(
			final Context applicationCtx) {
		if (instance == null) {
			instance = new NetworkHelper(applicationCtx);
		}
		return instance;
	}

	/**
	 * 获取当前网络指定的APN，注意：此方法属危险操作，并需要允许修改APN设置权限<uses-permission
	 * android:name="android.permission.WRITE_APN_SETTINGS" />
	 * 
	 * @return <code>APNWrapper.NULL</code>表示不能获取指定APN
	 */
	public APNWrapper getAPN() {
		if (mContentResolver == null) {
			mContentResolver = mContext.getContentResolver();
		}
		final Cursor c = mContentResolver.query(PREFERRED_APN_URI, new String[] {
				"name", "apn", "proxy", "port" }, null, null, null);

		// On an empty cursor moveToFirst leaves the position after the last row, so isAfterLast
		// detects "no preferred APN" and the cursor is closed before returning the sentinel.
		c.moveToFirst();
		if (c.isAfterLast()) {
			c.close();
			return APNWrapper.NULL;
		}

		// The wrapper is static and reused, so every successful call returns the same object with
		// fresh field values.
		if (wrapper == null) {
			wrapper = new APNWrapper();
		}
		// A null column becomes "" and other values are trimmed, so " abc " is stored as "abc";
		// callers never see null strings here.
		wrapper.name = (c.getString(0) == null ? "" : c.getString(0).trim());
		wrapper.apn = (c.getString(1) == null ? "" : c.getString(1).trim());
		wrapper.proxy = (c.getString(2) == null ? "" : c.getString(2).trim());
		wrapper.port = c.getInt(3);
		c.close();

		return wrapper;
	}

	/**
	 * 获取当前网络状态(使用的网络或可用的网络）注意：此方法属危险操作，并需要允许读取网络状态权限<uses-permission
	 * android:name="android.permission.ACCESS_NETWORK_STATE" />
	 * 
	 * @return 当前网络状态
	 */
	public NetworkState getNetworkState() {
		if (mConnectivityManager == null) {
			mConnectivityManager = (ConnectivityManager) mContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
		}
		final NetworkInfo info = mConnectivityManager.getActiveNetworkInfo();
		// A null or unavailable active network gives NOTHING, TYPE_MOBILE gives MOBILE, and every
		// other connection type is reported as WIFI.
		return (info != null && info.isAvailable()) ? (info.getType() == ConnectivityManager.TYPE_MOBILE ? NetworkState.MOBILE
				: NetworkState.WIFI)
				: NetworkState.NOTHING;
	}

	/**
	 * 获取当前网络状态(使用的网络或可用的网络） 注意：此方法属危险操作，并需要允许读取网络状态权限<uses-permission
	 * android:name="android.permission.ACCESS_NETWORK_STATE" />
	 */
	public static NetworkState getNetworkState(final Context ctx) {
		// Looks up the service on each call instead of caching it, because there is no instance to
		// hold it.
		final ConnectivityManager cManager = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo info = cManager.getActiveNetworkInfo();
		return (info != null && info.isAvailable()) ? (info.getType() == ConnectivityManager.TYPE_MOBILE ? NetworkState.MOBILE
				: NetworkState.WIFI)
				: NetworkState.NOTHING;
	}

	/**
	 * 是否有联网，注意：此方法属危险操作，并需要允许读取网络状态权限<uses-permission
	 * android:name="android.permission.ACCESS_NETWORK_STATE" />
	 */
	public boolean isConnectNet() {
		// True for both MOBILE and WIFI.
		return !getNetworkState().equals(NetworkState.NOTHING);
	}

	/**
	 * 是否有联网；注意：此方法属危险操作，并需要允许读取网络状态权限<uses-permission
	 * android:name="android.permission.ACCESS_NETWORK_STATE" />
	 */
	public static boolean isConnectNet(final Context ctx) {
		final ConnectivityManager cManager = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo info = cManager.getActiveNetworkInfo();
		// Uses the same availability test as getNetworkState but skips the type check, since only
		// connected or not is needed.
		return (info != null && info.isAvailable());
	}

	private ConnectivityManager mConnectivityManager;
	private ContentResolver mContentResolver;
	private Context mContext;

	private NetworkHelper(Context applicationCtx) {
		// Keeps the application context rather than the caller's context, so the long-lived
		// singleton does not hold on to a shorter-lived one such as an activity.
		this.mContext = applicationCtx.getApplicationContext();
	}
}
