/*
 * Keeps a set of the activities that currently exist, adding each one on creation and removing it
 * on destruction. When a destruction leaves the set empty, it sends an
 * ACTION_ALL_ACTIVITIES_DESTROY broadcast through the stored context.
 */
package com.sina.weibotab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashSet;
import java.util.Set;

class ActivityTracker implements ActivityLifecycleListener {

	private final Set activities;

	private final Context context;

	ActivityTracker(Context context) {
		super();
		this.activities = new HashSet();
		this.context = context;
	}

	@Override
	public void onActivityCreated(Activity activity) {
		activities.add(activity);
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		activities.remove(activity);
		if (activities.size() == 0) {
			context.sendBroadcast(new Intent(
					ACTION_ALL_ACTIVITIES_DESTROY));
		}
	}

}
