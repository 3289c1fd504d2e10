package com.sina.weibotab.ui;

import android.content.Context;

/**
 * status list adapter of the timelines.
 */
class TimelineAdapter extends StatusAdapter2 {

	public TimelineAdapter(Context context) {
		super(context);
	}

	public TimelineAdapter(Context context, StatusItemCallback callback) {
		super(context, callback);
	}
}
