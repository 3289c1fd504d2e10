package com.sina.weibotab.image;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class MemoryCache {

	// 按位图字节数计算大小的内存缓存
	private LruCache cache;

	// 缓存上限为应用可用内存的1/8
	MemoryCache(Context paramContext) {
		int i = ((ActivityManager) paramContext
				.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass() * 1048576 / 8;
		this.cache = new SizedLruCache(this, i);

	}

	public synchronized boolean remove(String paramString) {
		boolean bool;
		if (this.cache.get(paramString) != null) {
			this.cache.remove(paramString);
			bool = true;
		} else {
			bool = false;
		}
		return bool;
	}

	public synchronized void put(String paramString, Bitmap paramBitmap) {
		this.cache.put(paramString, paramBitmap);
	}

	public synchronized void clear() {
		this.cache.evictAll();
	}

	public synchronized Bitmap get(String paramString) {
		return (Bitmap) this.cache.get(paramString);
	}
}
