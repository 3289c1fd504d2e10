/*
 * The SDK's settings, one process-wide map of key to value. The app sets the common request
 * parameters (key.weibosdk.from, .wm, .c, .s, .ua, .gsid, ...), the timeouts and the API base URL
 * (key.http.api.server); the keys that are read but that nothing sets have their defaults here.
 */
package com.sina.weibosdk;

import java.util.HashMap;
import java.util.Map;

public class SdkConfig {

	private static final SdkConfig instance = new SdkConfig();

	private final Map<String, String> values = new HashMap<String, String>();

	private SdkConfig() {
		values.put("key.taskpool.retrycount", "1");
		values.put("key.memcache.size", String.valueOf(4 * 1024 * 1024));
		values.put("key.weibosdk.log.level", String.valueOf(android.util.Log.ERROR));
		values.put("key.https.link.flag", "0");
	}

	public static SdkConfig getInstance() {
		return instance;
	}

	public synchronized void set(String key, String value) {
		values.put(key, value);
	}

	public void set(String key, boolean value) {
		set(key, String.valueOf(value));
	}

	public void set(String key, int value) {
		set(key, String.valueOf(value));
	}

	public synchronized String getString(String key) {
		return values.get(key);
	}

	/**
	 * 0 for a key with no number.
	 */
	public int getInt(String key) {
		try {
			return Integer.parseInt(getString(key));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public boolean getBoolean(String key) {
		return Boolean.parseBoolean(getString(key));
	}
}
