/*
 * LruCache whose entries are weighed by bitmap bytes.
 */
package com.sina.weibotab.image;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class SizedLruCache extends LruCache{

	final MemoryCache outerCache;

	SizedLruCache(MemoryCache memoryCache,int maxSize) {
		super(maxSize);
		this.outerCache = memoryCache;
	}
	
	@Override
	 protected int sizeOf(Object key, Object value){
		return computeSize((String)key, (Bitmap)value);
	}
	
	protected int computeSize(String key, Bitmap bitmap){
		// A 100×90 ARGB_8888 bitmap has 400 bytes per row, so it weighs 36000.
		return bitmap.getRowBytes() * bitmap.getHeight();
	}
}
