/*
 * Keeps one file-backed image cache for the whole process, built on the first getInstance call.
 * Later context arguments are ignored.
 */
package com.sina.weibotab.image;

import android.content.Context;

/**
 * 图片缓存管理类，持有内存与磁盘图片缓存
 */
public class ImageCacheManager {
	private static ImageCacheManager instance;
	private final BaseImageCache cache;

	private ImageCacheManager(Context context) {
		// The application context is used so the singleton never holds on to an activity.
		this.cache = new FileImageCache(context.getApplicationContext());
	}

	public static synchronized ImageCacheManager getInstance(Context context) {
		if (instance == null) {
			instance = new ImageCacheManager(context);
		}
		return instance;
	}

	public BaseImageCache getCache() {
		return this.cache;
	}
}
