/*
 * Singleton that supplies small avatar images to the widget. It asks the Weibo context for each
 * URL's image; if a bitmap comes back at once it is PNG-encoded and posted through the main-looper
 * handler to the listener, otherwise the task waits in a five-slot queue. As the image requests'
 * Callback, a completed request with code 0 runs processPending, which retries the head of the
 * queue and hands a found bitmap to an ImageSaveThread for encoding, while an error drops the
 * head.
 */
package com.sina.weibotab.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sina.log.Logger;
import com.sina.weibotab.Callback;
import com.sina.weibotab.LogManager;
import com.sina.weibotab.Weibo;
import com.sina.weibotab.WeiboUtils;
import com.sina.weibotab.image.ImageProcessor;
import com.sina.weibotab.image.ImageRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

public class WidgetImageLoader implements Callback {

	private static final String TAG = WidgetImageLoader.class.getSimpleName();

	/**
	 * Built once by getInstance from the first context passed; later contexts are ignored.
	 */
	private static WidgetImageLoader sInstance;

	private File cacheDir;

	/**
	 * Holds at most five waiting tasks.
	 */
	private BlockingQueue pendingQueue = null;

	private Logger logger = LogManager.getLogger(LogManager.CHANNEL_2);

	AvatarListener listener = null;

	public void setListener(AvatarListener listener) {
		this.listener = listener;
	}

	private Weibo weibo;
	Handler handler;

	/**
	 * The context must be the Weibo object, or the cast throws ClassCastException.
	 */
	private WidgetImageLoader(Context context) {
		weibo = (Weibo) context;

		pendingQueue = new ArrayBlockingQueue(5);
		handler = new ImageLoadHandler(this, Looper.getMainLooper());
		// If storage is unwritable, the short-circuit skips prepareCacheDir, so cacheDir is still
		// null in the log; either failure only logs and construction continues.
		if (!canWriteStorage() || !prepareCacheDir(context)) {
			logger.error("Can't write to external storage! " + cacheDir);

		}

	}

	/**
	 * Synchronized so concurrent first calls create a single instance.
	 */
	public synchronized static WidgetImageLoader getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new WidgetImageLoader(context);
		}
		return sInstance;
	}

	private boolean canWriteStorage() {
		File sdcard = Environment.getExternalStorageDirectory();
		return sdcard.canWrite();
	}

	private boolean prepareCacheDir(Context context) {

		cacheDir = new File(WeiboUtils.getCacheDir(context) + "widget/");
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		} else if (cacheDir.isFile()) {
			cacheDir.delete();
			cacheDir.mkdirs();
		}

		logger.debug(TAG + cacheDir.getAbsolutePath() + " exist or not:"
				+ cacheDir.exists());
		return cacheDir.exists();
	}

	public void loadAvatar(AvatarTask avatarTask) {
		try {
			String url = avatarTask.getUrl();
			int verifiedType = avatarTask.getType();
			// Passing this as the callback lets a finished fetch reach onResult, which retries
			// queued tasks.
			Bitmap bitmap = weibo.getImage(
					new ImageRequest(0, 50, 50, url, ImageProcessor
							.createSmallAvatarProcessor(weibo, verifiedType)),
					null, this);
			if (bitmap != null) {
				// A fresh task receives the stream, so the caller's task object is left without
				// one.
				AvatarTask task = new AvatarTask(url, verifiedType);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
				task.setStream(baos);
				Message msg = Message.obtain();
				msg.what = 100;
				msg.obj = task;
				handler.sendMessage(msg);
			} else {
				// not cached yet; retried once the image request completes
				pendingQueue.offer(avatarTask, 0, TimeUnit.MILLISECONDS);
			}
		} catch (InterruptedException e) {

		}

	}

	public void processPending() {

		try {
			if (!pendingQueue.isEmpty()) {
				// The isEmpty check keeps take from waiting on an empty queue.
				AvatarTask avatarTask = (AvatarTask) pendingQueue.take();
				String url = avatarTask.getUrl();
				int verifiedType = avatarTask.getType();
						
				Bitmap bitmap = weibo.getImage(
						new ImageRequest(0, 50, 50, url, ImageProcessor
								.createSmallAvatarProcessor(weibo, verifiedType)),
						null, this);
				if (bitmap == null) {
					// keep the entry queued until its image is in the cache
					pendingQueue.offer(avatarTask);
					return;
				}
				new ImageSaveThread(this, "bitmap", 10,
						bitmap, avatarTask).start();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onResult(int requestCode, Object data) {
		if (requestCode == 0) {
			processPending();
		}
	}

	@Override
	public void onError(int requestCode, Throwable ex) {
		if (requestCode == 0) {
			// Removes the current head whatever task failed; on an empty queue poll just returns
			// null.
			pendingQueue.poll();
		}
	}

	@Override
	public boolean isEnabled() {
		return true;
	}
}
