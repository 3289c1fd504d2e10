/*
 * Test-side Application, for the tests and the start command: Robolectric takes a class named Test<Application> in the
 * Application's package in place of the manifest's. Before the real Weibo.onCreate runs, it starts the stand-in API
 * server (ApiServer, in this process), resets it to its seed, and points the preference KEY_API_SERVER at it.
 */
package com.sina.weibotab;

import android.preference.PreferenceManager;

import java.io.IOException;

public class TestWeibo extends Weibo {

	@Override
	public void onCreate() {
		try {
			PreferenceManager.getDefaultSharedPreferences(this).edit()
					.putString("KEY_API_SERVER", ApiServer.shared().reset().baseUrl()).commit();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		super.onCreate();
	}
}
