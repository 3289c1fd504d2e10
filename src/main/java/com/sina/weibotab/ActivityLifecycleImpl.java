/*
 * Keeps a set of live activities. When the set empties on a destroy, it broadcasts
 * ACTION_ALL_ACTIVITIES_DESTROY through the context given at construction.
 */
package com.sina.weibotab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashSet;
import java.util.Set;

/**
 * Activity生命周期监听
 * 
 * 
 */
class ActivityLifecycleImpl implements IActivityLifecycle {

    private final Context mContext;

    private final Set<Activity> mActivities;

    ActivityLifecycleImpl(Context context) {
        mActivities = new HashSet<Activity>();
        mContext = context;
    }

    @Override
    public void onActivityCreated(Activity activity) {
        mActivities.add(activity);
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        mActivities.remove(activity);
        // This fires whenever the set ends up empty after a removal. That includes a destroy for
        // an activity that was never added while the set was already empty.
        if (mActivities.size() == 0) {
            mContext.sendBroadcast(new Intent(ACTION_ALL_ACTIVITIES_DESTROY));
        }
    }

}
