/*
 * Wraps an LruCache of bitmaps keyed by path and sized in bytes; every method is synchronized on
 * the pool.
 */
package com.sina.weibotab.image;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class BitmapPool {
	private LruCache<String, Bitmap> cache;

	BitmapPool(Context context) {
		final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		final int memClass = activityManager.getMemoryClass();
		// Sets the budget to one eighth of the app's memory class in bytes: a memory class of 64
		// gives 64 MB / 8 = 8,388,608 bytes.
		final int maxCache = 1024 * 1024 * memClass / 8;
		cache = new LruCache<String, Bitmap>(maxCache) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Counts each bitmap by its pixel bytes, height times row bytes, so the limit
				// above is a byte budget.
				return bitmap.getHeight() * bitmap.getRowBytes();
			}
		};
	}

	/**
	 * Returns true only when the key was present.
	 */
	public synchronized boolean remove(String key) {
		boolean result = false;
		Bitmap bitmap = cache.get(key);
		if (bitmap != null) {
			cache.remove(key);
			result = true;
		}
		return result;
	}

	public synchronized void add(String id, Bitmap bmp) {
		cache.put(id, bmp);
	}

	public synchronized void freeAll() {
		cache.evictAll();
	}

	public synchronized Bitmap get(String id) {
		return cache.get(id);
	}

}
