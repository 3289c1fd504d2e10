/*
 * Thread-safe wrapper around an LruCache whose size is counted in bitmap bytes.
 */
package com.sina.weibotab.image;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class MemoryCache {

	// 按位图字节数计算大小的内存缓存
	private LruCache cache;

	// 缓存上限为应用可用内存的1/8
	MemoryCache(Context context) {
		// memoryClass is in megabytes, so a 64 MB class gives 64×1048576/8 = 8388608 bytes.
		int maxSize = ((ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass() * 1048576 / 8;
		this.cache = new SizedLruCache(this, maxSize);

	}

	public synchronized boolean remove(String key) {
		boolean removed;
		// The lookup before removing also refreshes the entry's recency and tells the caller
		// whether anything was there.
		if (this.cache.get(key) != null) {
			this.cache.remove(key);
			removed = true;
		} else {
			removed = false;
		}
		return removed;
	}

	public synchronized void put(String key, Bitmap bitmap) {
		this.cache.put(key, bitmap);
	}

	public synchronized void clear() {
		this.cache.evictAll();
	}

	public synchronized Bitmap get(String key) {
		return (Bitmap) this.cache.get(key);
	}
}
