/*
 * Loads 50x50 portrait bitmaps for a widget and hands them, PNG-encoded, to one listener on the
 * main thread. addAcquireUrl asks weibo.getImage; a bitmap that comes back is encoded at once, and
 * a null result puts the entry into a five-slot queue. This class passes itself as the load
 * callback. onResult for id 0 runs takeImageData, which retries the head entry and encodes the
 * bitmap on a new thread once one is returned, while onError drops the head entry. Both delivery
 * paths send message 100, which calls the listener from setListener, so that listener must be set
 * before images arrive.
 */
package com.sina.weibotab.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.sina.debug.Log;
import com.sina.weibotab.Callback;
import com.sina.weibotab.LogFactory;
import com.sina.weibotab.Weibo;
import com.sina.weibotab.WeiboUtils;
import com.sina.weibotab.image.ImageHandler;
import com.sina.weibotab.image.ImageRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

public class WidgetImageHelper implements Callback {
	private static WidgetImageHelper instance;
	private static final String TAG = WidgetImageHelper.class.getSimpleName();
	private Weibo weibo;
	private Handler handler;
	private File cacheDir;
	private BlockingQueue<RemotesImageEntity> urlQueue = null;
	private Log log = LogFactory.getInstance(2);
	private IWidgetProfileCallBack l = null;

	/**
	 * The context is cast directly to Weibo, so it must be the application object; at most five
	 * pending entries are kept.
	 */
	private WidgetImageHelper(Context context) {
		weibo = (Weibo) context;
		urlQueue = new ArrayBlockingQueue<RemotesImageEntity>(5);
		// Bound to the main looper, so the listener always runs on the UI thread regardless of
		// which thread sent the message.
		handler = new Handler(Looper.getMainLooper()) {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 100) {
					RemotesImageEntity entity = (RemotesImageEntity) msg.obj;
					l.ProfileImageLoaded(entity);
				}
			}

		};

		// The && short-circuits, so makesureExternalWritable, which assigns cacheDir, only runs
		// when external storage is writable; otherwise the log prints null.
		if (isSDCardAvailable() && makesureExternalWritable(context)) {

		} else {
			log.e("Can't write to external storage! " + cacheDir);
		}
	}

	public void setListener(IWidgetProfileCallBack listener) {
		this.l = listener;
	}

	public static synchronized WidgetImageHelper getInstance(Context context) {
		if (instance == null) {
			instance = new WidgetImageHelper(context);
		}
		return instance;
	}

	private boolean isSDCardAvailable() {
		File file = Environment.getExternalStorageDirectory();
		return file.canWrite();
	}

	/**
	 * Creates a "widget/" directory under the app cache directory; if a plain file occupies that
	 * path, it is deleted and replaced by a directory. The result tells whether the directory
	 * exists afterwards.
	 */
	private boolean makesureExternalWritable(Context context) {
		cacheDir = new File(WeiboUtils.getCacheDir(context) + "widget/");
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		} else {
			if (cacheDir.isFile()) {
				cacheDir.delete();
				cacheDir.mkdirs();
			}
		}
		log.d(TAG + cacheDir.getAbsolutePath() + " exist or not:"
				+ cacheDir.exists());
		return cacheDir.exists();
	}

	/**
	 * A non-null bitmap is delivered immediately. A null result queues the entry, and an offer
	 * with zero timeout returns false at once when five entries are already waiting, so the entry
	 * is dropped.
	 */
	public void addAcquireUrl(RemotesImageEntity data) {
		try {
			String picUrl = data.getUrl();
			int verifiedType = data.isVerified();
			Bitmap bitmap = weibo.getImage(new ImageRequest(0, 50, 50, picUrl,
					ImageHandler.getPortrait(weibo, verifiedType)), null, this);
			if (bitmap != null) {
				RemotesImageEntity entity = new RemotesImageEntity(picUrl,
						verifiedType);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
				entity.setBaos(baos);
				Message msg = Message.obtain();
				msg.what = 100;
				msg.obj = entity;
				handler.sendMessage(msg);
			} else {
				// add the url to the blockingqueue if not in the cache
				urlQueue.offer(data, 0, TimeUnit.MILLISECONDS);
			}
		} catch (InterruptedException e) {
		}
	}

	public void takeImageData() {
		try {
			// Checking isEmpty first keeps take() from blocking the calling thread when nothing is
			// queued.
			if (!urlQueue.isEmpty()) {
				final RemotesImageEntity data = urlQueue.take();
				String picUrl = data.getUrl();
				final int verifiedType = data.isVerified();
				final Bitmap bitmap = weibo.getImage(new ImageRequest(0, 50,
						50, picUrl, ImageHandler.getPortrait(weibo, verifiedType)),
						null, this);
				if (bitmap == null) {
					// keep the entry queued until its image is in the cache
					urlQueue.put(data);
					return;
				}
				// run is overridden, so no Looper is prepared; the thread only encodes, posts one
				// message and ends.
				HandlerThread hThread = new HandlerThread("bitmap",
						Thread.MAX_PRIORITY) {
					@Override
					public void run() {
						try {
							if (bitmap != null) {
								ByteArrayOutputStream baos = new ByteArrayOutputStream();
								bitmap.compress(Bitmap.CompressFormat.PNG, 100,
										baos);
								data.setBaos(baos);
								Message msg = Message.obtain();
								msg.what = 100;
								msg.obj = data;
								handler.sendMessage(msg);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				};
				hThread.start();
			}

		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResult(int id, Object msg) {
		// Id 0 matches the ImageRequest id used above, so each finished load triggers one attempt
		// on the queue head.
		if (id == 0) {
			takeImageData();
		}

	}

	@Override
	public void onError(int id, Throwable ex) {
		if (id == 0) {
			// Removes whichever entry is at the head, without checking which request failed.
			urlQueue.poll();
		}
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	/**
	 * Holds a portrait url, its verified type and, once loaded, the PNG bytes; equality and
	 * hashing use only url, so entries with the same url but a different type are equal.
	 */
	public static class RemotesImageEntity {
		private ByteArrayOutputStream baos;

		public ByteArrayOutputStream getBaos() {
			return baos;
		}

		public void setBaos(ByteArrayOutputStream baos) {
			this.baos = baos;
		}

		private String url;
		private int isVerified;

		public RemotesImageEntity(String url, int isVerified) {
			this.url = url;
			this.isVerified = isVerified;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public int isVerified() {
			return isVerified;
		}

		public void setVerified(int isVerified) {
			this.isVerified = isVerified;
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + ((url == null) ? 0 : url.hashCode());
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}
			if (obj == null) {
				return false;
			}
			if (getClass() != obj.getClass()) {
				return false;
			}
			RemotesImageEntity other = (RemotesImageEntity) obj;
			if (url == null) {
				if (other.url != null) {
					return false;
				}
			} else if (!url.equals(other.url)) {
				return false;
			}
			return true;
		}

	}

	public interface IWidgetProfileCallBack {
		public void ProfileImageLoaded(RemotesImageEntity data);
	}

}
