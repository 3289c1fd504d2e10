/*
 * Test-side Application, for the tests and the start command: Robolectric takes a class named Test<Application> in the
 * Application's package in place of the manifest's. Before the real Weibo.onCreate runs, it starts the stand-in API
 * server (ApiServer, in this process), resets it to its seed, and points the preferences KEY_API_SERVER (the API),
 * KEY_REGISTER_SERVER, KEY_UPDATE_SERVER, KEY_MAP_SERVER (the hosts of the registration page, the update check and the
 * map page) and KEY_LBS_SERVER (the location lookup, which it does not answer) at it.
 * Robolectric makes a new Application for each test in the same class loader, so it first forgets the app's
 * singletons that the previous test's Application left behind (each class's static field of its own type); and when
 * its test ends (onTerminate) it has its pools' late answers (Weibo's and NetworkExecutor's) dropped instead of
 * delivered into the next test.
 */
package com.sina.weibotab;

import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class TestWeibo extends Weibo {

	private static final String[] SINGLETONS = { "component.PreferencesHelper", "component.TempFileManager",
			"component.SoundPlayer", "provider.AccountManager", "provider.WeiboDatabaseHelper", "CacheDatabase",
			"NetworkExecutor", "DesCipher", "ImageLoader", "image.ImageCacheManager", "net.RequestMonitor",
			"net.ResultCache", "net.NetworkManager", "net.CellLocator", "net.LocationTracker" };

	/** The test is over, but the pools may still answer a request, whose result must not run in the next test. */
	@Override
	public void onTerminate() {
		Handler dropping = new Handler(getMainLooper()) {
			@Override
			public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
				return false;
			}
		};
		try {
			Field handler = Weibo.class.getDeclaredField("mainHandler");
			handler.setAccessible(true);
			handler.set(this, dropping);
			handler = NetworkExecutor.class.getDeclaredField("uiHandler");
			handler.setAccessible(true);
			handler.set(network, dropping);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		super.onTerminate();
	}

	@Override
	public void onCreate() {
		for (String name : SINGLETONS) {
			try {
				Class<?> c = Class.forName("com.sina.weibotab." + name);
				for (Field f : c.getDeclaredFields()) {
					if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
						f.setAccessible(true);
						f.set(null, null);
					}
				}
			} catch (ReflectiveOperationException e) {
				// a class that is not in the build yet has nothing to forget
			}
		}
		try {
			String api = ApiServer.shared().reset().baseUrl(), host = api.substring(0, api.length() - 2);
			PreferenceManager.getDefaultSharedPreferences(this).edit().putString("KEY_API_SERVER", api)
					.putString("KEY_REGISTER_SERVER", host).putString("KEY_UPDATE_SERVER", host)
					.putString("KEY_MAP_SERVER", host).putString("KEY_LBS_SERVER", host + "lbs").commit();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		super.onCreate();
	}
}
