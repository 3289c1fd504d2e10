package com.sina.weibotab;

import android.app.Activity;

/**
 * Activity生命周期监听
 * 
 * 
 */
interface IActivityLifecycle {

	static final String ACTION_ALL_ACTIVITIES_DESTROY = "IActivityLifecycle.ACTION_ALL_ACTIVITIES_DESTROY";

	void onActivityCreated(Activity activity);

	void onActivityDestroy(Activity activity);

}
