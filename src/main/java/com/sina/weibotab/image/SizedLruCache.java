package com.sina.weibotab.image;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class SizedLruCache extends LruCache{

	final MemoryCache outerCache;

	SizedLruCache(MemoryCache paramMemoryCache,int maxSize) {
		super(maxSize);
		this.outerCache = paramMemoryCache;
	}
	
	@Override
	 protected int sizeOf(Object paramKey, Object paramValue){
		return computeSize((String)paramKey, (Bitmap)paramValue);
	}
	
	protected int computeSize(String paramString, Bitmap paramBitmap){
		return paramBitmap.getRowBytes() * paramBitmap.getHeight();
	}
}
