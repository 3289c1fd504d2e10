/*
 * Callbacks for activity creation and destruction, plus an action name for all activities
 * destroyed.
 */
package com.sina.weibotab;

import android.app.Activity;

/**
 * Activity生命周期监听
 * 
 * 
 */
public interface ActivityLifecycleListener {

	static final String ACTION_ALL_ACTIVITIES_DESTROY = "IActivityLifecycle.ACTION_ALL_ACTIVITIES_DESTROY";

	void onActivityCreated(Activity activity);

	void onActivityDestroyed(Activity activity);

}
