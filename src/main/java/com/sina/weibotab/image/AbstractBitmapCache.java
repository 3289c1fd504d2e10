/*
 * Base for bitmap caches keyed by request.magicPath(). It picks a disk folder for cached image
 * files and holds an in-memory BitmapPool, a set of paths currently being written, and the network
 * sources in use. Subclasses do the actual load through cache. The memory lookups and removals
 * here touch only the pool, never the files on disk.
 */
package com.sina.weibotab.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.sina.debug.Log;
import com.sina.weibotab.LogFactory;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public abstract class AbstractBitmapCache {
	protected static Log log = LogFactory.getInstance(2);
	protected final File imageCacheDir;
	protected final Set<String> cachingFilesPath;
	protected final BitmapPool bitmapPool;
	protected final Set<INetworkSource> sources;

	public AbstractBitmapCache(Context context) {
		File cacheDir = null;
		// Prefers the external cache folder when storage is mounted and that folder exists as a
		// directory; otherwise it falls back to the internal cache folder.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			cacheDir = context.getExternalCacheDir();
		}
		if (cacheDir == null || cacheDir.exists() == false || cacheDir.isDirectory() == false) {
			cacheDir = context.getCacheDir();
		}
		imageCacheDir = new File(cacheDir, "image");
		// mkdirs also returns false when the folder already exists, so a logged failure is
		// expected once the folder has been created.
		boolean rc = imageCacheDir.mkdirs();
		log.d(imageCacheDir.getAbsolutePath() + (rc ? " 创建成功" : " 创建失败"));
		cachingFilesPath = new HashSet<String>();
		bitmapPool = new BitmapPool(context);
		sources = new HashSet<INetworkSource>();
	}

	public File getCacheFilePath() {
		return imageCacheDir;
	}

	/**
	 * Chooses a decode sample factor from the image bounds. When either side exceeds the request,
	 * the shorter side is divided by its requested size and rounded; an odd result above 1 is
	 * lowered by one, and 0 becomes 1. For a 1600x1000 image and a 200x200 request,
	 * round(1000/200)=5, which is lowered to 4. For 1300x250 against 600x600, round(250/600)=0,
	 * which becomes 1.
	 */
	protected int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {
			if (width > height) {
				inSampleSize = Math.round((float) height / (float) reqHeight);
			} else {
				inSampleSize = Math.round((float) width / (float) reqWidth);
			}
		}

		if (inSampleSize % 2 != 0 && inSampleSize != 1) {
			inSampleSize--;
		}

		if (inSampleSize == 0) {
			inSampleSize = 1;
		}

		return inSampleSize;
	}

	/**
	 * 清理所有的缓存图片
	 */
	protected void removeAllCacheFile() {
		// Deletes each entry directly inside the image folder. listFiles returns null on an I/O
		// error, and that case is skipped.
		if (imageCacheDir.exists()) {
			File[] files = imageCacheDir.listFiles();
			if (files != null) {
				for (File file : files) {
					file.delete();
				}
			}
		}
	}

	protected void removeRequestCacheFile(ImageRequest request) {
		if (imageCacheDir.exists()) {
			File[] files = imageCacheDir.listFiles();
			if (files != null) {
				for (File file : files) {
					if (file.getPath().equals(request.magicPath())) {
						continue;
					}
				}
			}
		}
	}

	/**
	 * 清楚所有的内存中的图片缓存
	 */
	public void clear() {
		bitmapPool.freeAll();
	}

	/**
	 * Pauses the calling thread; an interrupt ends the pause early and is swallowed.
	 */
	protected void sleep(long durition) {
		try {
			Thread.sleep(durition);
		} catch (InterruptedException e) {

		}
	}

	/**
	 * 同步从cache中获取缓存资源
	 */
	public Bitmap syncCache(ImageRequest request) {
		// Memory-only lookup that returns null when the bitmap is not in the pool, without
		// touching disk or network.
		Bitmap bitmap = bitmapPool.get(request.magicPath());
		return bitmap;
	}

	/**
	 * 删除某个缓存
	 * 
	 * @param request
	 *            进行缓存的请求
	 * @return true 删除成功，false - 删除失败
	 */
	public boolean deletSelectedCache(ImageRequest request) {
		// Returns true only when the pool held the bitmap; the file on disk is left in place.
		boolean result = false;
		Bitmap bitmap = bitmapPool.get(request.magicPath());
		if (bitmap != null) {
			bitmapPool.remove(request.magicPath());
			result = true;
		}
		return result;
	}

	public void shutdown() {
		// Locks the same set that BitmapFileCache locks when it registers a source, so no source
		// is added while this loop runs.
		synchronized (sources) {
			for (INetworkSource source : sources) {
				source.shutdown();
			}
			sources.clear();
		}
	}

	/**
	 * 获取图片
	 */
	abstract public Bitmap cache(final ImageRequest request, final IProgressCallback callback) throws IOException;
}
