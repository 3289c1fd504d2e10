/*
 * Leaves the splash screen when a message arrives. A what of 200 opens the main activity, 201
 * opens the logon activity, and any other value opens nothing. The splash finishes in every case.
 */
package com.sina.weibotab.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class SplashHandler extends Handler {
	final ActivitySplash splash;
	
	SplashHandler(ActivitySplash splash) {
		super();
		this.splash = splash;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 200:
			splash.startActivity(new Intent().setClass(splash.context, ActivityMain.class));
			break;
		case 201:
			splash.startActivity(new Intent().setClass(splash.context, ActivityLogon.class));
			break;
		}
		splash.finish();
	}
}
