/*
 * Thin wrapper around a DiskLruStore that hands out CacheEditor and CacheSnapshot objects in place
 * of the store's own types. open is package-private, so only code in this package, such as
 * BitmapCache, creates instances. Every call goes straight to the wrapped store.
 */
package com.sina.weibosdk.cache;

import java.io.File;
import java.io.IOException;

/**
 * disk lru cache
 */
public final class DiskCache {

    private DiskLruStore diskLru = null;

    private DiskCache(DiskLruStore lru) {
        diskLru = lru;
    }

    static DiskCache open(File directory, int appVersion, int valueCount, long maxSize)
            throws IOException {
        DiskLruStore diskLru = DiskLruStore.open(directory, appVersion, valueCount, maxSize);
        return new DiskCache(diskLru);
    }

    File getDirectory() {
        return diskLru.getDirectory();
    }

    /**
     * Wraps what the store returns; null for a missing key.
     */
    CacheSnapshot getSnapshot(String key) throws IOException {
        DiskLruSnapshot snapshot = diskLru.get(key);
        return snapshot == null ? null : new CacheSnapshot(this, snapshot);
    }

    boolean remove(String key) throws IOException {
        return diskLru.remove(key);
    }

    public CacheEditor edit(String key) throws IOException {
        return new CacheEditor(this, diskLru.edit(key));
    }

    public void close() throws IOException {
        diskLru.close();
    }

    public long getMaxSize() {
        return diskLru.getMaxSize();
    }

    public long getSize() {
        return diskLru.size();
    }
}
