/*
 * Runs on the looper it is given, which the loader sets to the main looper, and forwards each
 * message with code 100 to the loader's listener along with the AvatarTask it carries.
 */
package com.sina.weibotab.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ImageLoadHandler extends Handler{

	final WidgetImageLoader loader;
	ImageLoadHandler(WidgetImageLoader loader, Looper main) {
		super(main);
		this.loader = loader;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 100:
			AvatarTask task = (AvatarTask)msg.obj;
			// The listener field is read when the message is handled, so whichever listener was
			// set last receives the task.
			loader.listener.onAvatarReady(task);
			break;
		default:
			break;
		}
	}	

}
