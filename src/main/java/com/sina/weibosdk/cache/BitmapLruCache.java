/*
 * Specialises BaseLruCache so that maxSize is counted in bytes of pixel data, and takes no action
 * when entries leave the cache.
 */
package com.sina.weibosdk.cache;

import android.graphics.Bitmap;

/**
 * LRU cache of bitmaps, sized by their byte count
 */
public class BitmapLruCache extends BaseLruCache<String, Bitmap> {

    public BitmapLruCache(int maxSize) {
        super(maxSize);
    }

    @Override
    protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        // Row bytes times height: a 100×50 ARGB_8888 bitmap is 400 × 50 = 20,000 bytes. Null
        // values fall back to the base sizing.
        return value != null ? (value.getRowBytes() * value.getHeight()) : super.sizeOf(key, value);
    }
}
