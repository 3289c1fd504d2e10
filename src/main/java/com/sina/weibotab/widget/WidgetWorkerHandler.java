/*
 * Worker-thread handler for the widget service: a message whose obj is an Intent goes to
 * handleIntent and then to scheduleRefresh, and a message without one is dropped.
 */
package com.sina.weibotab.widget;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class WidgetWorkerHandler extends Handler {

	final WeiboAppWidgetService service;

	public WidgetWorkerHandler(WeiboAppWidgetService service, Looper looper) {
		super(looper);
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		Intent intent = (Intent) msg.obj;
		if (intent != null) {
			service.handleIntent(intent);
			service.scheduleRefresh(intent.getAction());
		}
	}
}
