/*
 * PNG-encodes one loaded bitmap into its avatar task's stream and posts the task to the loader's
 * handler with code 100, which passes it to the listener on the main thread.
 */
package com.sina.weibotab.widget;

import android.graphics.Bitmap;
import android.os.HandlerThread;
import android.os.Message;

import java.io.ByteArrayOutputStream;

class ImageSaveThread extends HandlerThread{

	final WidgetImageLoader loader;
	private final Bitmap bitmap;
	private final AvatarTask avatar;
	
	ImageSaveThread(WidgetImageLoader loader, String name, int priority, Bitmap bitmap, AvatarTask avatar) {
		super(name, priority);
		this.loader = loader;
		this.bitmap = bitmap;
		this.avatar = avatar;
	}
	/**
	 * Replacing HandlerThread's run means no looper is started: the thread encodes once, posts,
	 * and ends, and a null bitmap posts nothing.
	 */
	@Override
	public void run() {
			try {
				if (bitmap != null ) {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
					avatar.setStream(baos);
					Message msg = Message.obtain();
					msg.what = 100;
					msg.obj = avatar;
					loader.handler.sendMessage(msg);
				}
			} catch (Exception ex) {
				ex.printStackTrace();

			}
		}
	
}
