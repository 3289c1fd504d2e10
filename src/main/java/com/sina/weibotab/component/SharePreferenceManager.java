/*
 * Provides one process-wide wrapper over the application's default SharedPreferences for reading
 * and writing boolean, string and int values by key. Every write commits before it returns.
 */
package com.sina.weibotab.component;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharePreferenceManager {

    private SharedPreferences mSharedPreferences;
    private static SharePreferenceManager mSharePreferenceManager;

	public static synchronized SharePreferenceManager getInstance(Context context){
		// The method is synchronized, so concurrent first calls still create one instance. Only
		// the context of the first call is used; later contexts are ignored.
		if(mSharePreferenceManager == null){
			mSharePreferenceManager = new SharePreferenceManager(context);
		}
		return mSharePreferenceManager;
	}
	
    private SharePreferenceManager(Context context) {
    	mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

    public void writeBooleanValue(String key, boolean value) {
    	// commit writes on the calling thread and returns only once the write is done.
    	mSharedPreferences.edit().putBoolean(key, value).commit();
    }
    
    public boolean readBooleanValue(String key, boolean defValue) {
        return mSharedPreferences.getBoolean(key, defValue);
    }
    
    public void writeStringValue(String key, String value){
    	mSharedPreferences.edit().putString(key, value).commit();
    }
    
    public String readStringValue(String key, String defValue) {
        return mSharedPreferences.getString(key, defValue);
    }
    
    public void writeIntValue(String key, int value){
    	mSharedPreferences.edit().putInt(key, value).commit();
    }
    
    public int readIntValue(String key, int defValue) {
        return mSharedPreferences.getInt(key, defValue);
    }
}
