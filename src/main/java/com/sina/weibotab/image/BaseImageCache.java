/*
 * Holds the state that image caches share: a disk directory, an in-memory bitmap cache bounded by
 * bytes, the cache keys currently being downloaded, and the active downloaders. Subclasses supply
 * loadBitmap. loadingKeys and pendingDownloads are guarded by synchronizing on the set itself, and
 * cancelAll shuts down every registered downloader.
 */
package com.sina.weibotab.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.sina.log.Logger;
import com.sina.weibotab.LogManager;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public abstract class BaseImageCache {
	protected static Logger logger = LogManager.getLogger(2);
	protected final File cacheDir;
	// 正在下载中的cacheKey
	protected final Set loadingKeys;
	protected final MemoryCache memoryCache;
	protected final Set pendingDownloads;

	public BaseImageCache(Context context) {
		File externalCacheDir;
		// External storage is used only when it is mounted and its cache directory exists;
		// otherwise the app's internal cache dir is used, in both cases with an image subfolder.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			externalCacheDir = context.getExternalCacheDir();
		else
			externalCacheDir = null;
		if ((externalCacheDir != null) && (externalCacheDir.exists())
				&& (externalCacheDir.isDirectory())) {
			cacheDir = new File(externalCacheDir, "image");
		} else {
			cacheDir = new File(context.getCacheDir(), "image");
		}
		// mkdirs also returns false when the folder already exists, so the failure message appears
		// on every run after the first.
		boolean created = this.cacheDir.mkdirs();
		StringBuilder message = new StringBuilder()
				.append(cacheDir.getAbsolutePath());
		if (created) {
			message.append(" 创建成功");
		} else {
			message.append(" 创建失败");
		}
		logger.debug(message.toString());
		this.loadingKeys = new HashSet();
		this.memoryCache = new MemoryCache(context);
		this.pendingDownloads = new HashSet();
	}

	public File getCacheDir() {
		return this.cacheDir;
	}

	/**
	 * Picks a decode divisor from the shorter side. For an 800×600 image and a 200×200 request,
	 * width > height gives round(600/200) = 3, and the odd value above 1 drops to 2. For 300×90
	 * with 100×200 requested, round(90/200) = 0, and the zero check raises it to 1. options must
	 * already hold bounds from an inJustDecodeBounds pass.
	 */
	protected int calculateSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		int height = options.outHeight;
		int width = options.outWidth;
		int sampleSize;
		if ((height <= reqHeight) && (width <= reqWidth))
			sampleSize = 1;
		else if (width > height)
			sampleSize = Math.round((float) height / reqHeight);
		else {
			sampleSize = Math.round((float) width / reqWidth);
		}

		if ((sampleSize % 2 != 0) && (sampleSize != 1)) {
			sampleSize -= 1;
		}

		if (sampleSize == 0) {
			sampleSize = 1;
		}
		return sampleSize;
	}

	/**
	 * Deletes only the files directly inside cacheDir; memory entries stay.
	 */
	protected void clearDiskCache() {
		if ((this.cacheDir.exists())) {
			File[] files = cacheDir.listFiles();
			if(files != null){
				for(File f:files){
					f.delete();
				}
			}
		}
	}

	protected void verifyCacheFile(ImageRequest request) {
		if ((this.cacheDir.exists())) {
			File[] files = cacheDir.listFiles();
			if(files != null){
				for(File f:files){
					if(f.getPath().equals(request.getCacheKey())){
						
					}
				}
			}
		}
	}

	public abstract Bitmap loadBitmap(ImageRequest request,
			LoadCallback callback) throws IOException;

	public void clearMemory() {
		this.memoryCache.clear();
	}

	protected void sleepQuietly(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
		}
	}

	/**
	 * Looks only in memory; it never reads the disk or starts a download.
	 */
	public Bitmap getBitmap(ImageRequest request) {
		return this.memoryCache.get(request.getCacheKey());
	}

	public boolean removeFromMemory(ImageRequest request) {
		boolean removed;
		if (this.memoryCache.get(request.getCacheKey()) != null) {
			this.memoryCache.remove(request.getCacheKey());
			removed = true;
		} else {
			removed = false;
		}
		return removed;
	}

	/**
	 * Cancels and forgets every registered downloader while holding the set's lock, so none is
	 * added during the iteration.
	 */
	public void cancelAll() {
		synchronized (this.pendingDownloads) {
			Iterator iterator = this.pendingDownloads.iterator();
			while (iterator.hasNext())
				((ImageDownloader) iterator.next()).cancel();
			this.pendingDownloads.clear();
			return;
		}
	}
}
