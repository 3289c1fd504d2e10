/*
 * Process-wide wrapper over the app's default SharedPreferences that reads and writes boolean,
 * string and int values by key.
 */
package com.sina.weibotab.component;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/*
 偏好设置存取助手
 */
public class PreferencesHelper {

    private static PreferencesHelper instance;

    private SharedPreferences preferences;

    /**
     * Synchronized so that concurrent first calls build only one instance. The first call's
     * Context picks the preferences, and later contexts are ignored.
     */
    public synchronized static PreferencesHelper getInstance(Context context) {

        if (null == instance) {
            instance = new PreferencesHelper(context);
        }

        return instance;
    }

    private PreferencesHelper(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void putBoolean(String key, boolean value) {
        // commit writes synchronously on the calling thread, and its success result is dropped, so
        // a failed write goes unnoticed.
        preferences.edit().putBoolean(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).commit();
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }
}
