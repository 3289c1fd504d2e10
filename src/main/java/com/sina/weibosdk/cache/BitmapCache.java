/*
 * Process-wide two-level bitmap cache: a memory LRU sized in bytes sits in front of one DiskCache
 * per directory, keyed by the directory's absolute path. getBitmap reads through memory and then
 * through any disk caches already opened. A disk hit is copied into memory, and a disk entry that
 * won't decode is removed. getBitmap never opens a directory itself; only getDiskCache does that,
 * while it sorts the request's directories by priority and picks one to write into. So a directory
 * can serve reads only after getDiskCache has run for it, and every opened disk cache stays in the
 * map for the life of the instance.
 */
package com.sina.weibosdk.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sina.weibosdk.SdkConfig;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * bitmap lru cache
 */
public class BitmapCache {

    private static BitmapCache instance = null;

    /**
     * Guards the check-then-put in openDiskCache so that two threads never open the same directory
     * twice.
     */
    private Object lock = new Object();

    /**
     * Read from SdkConfig when the singleton is built; it is a byte budget because BitmapLruCache
     * sizes entries in bytes.
     */
    private int memCacheSize = SdkConfig.getInstance().getInt("key.memcache.size");
    /**
     * Keyed by absolute directory path; entries are added only in openDiskCache and never removed.
     */
    private ConcurrentMap<String, DiskCache> diskCaches = null;
    private BitmapLruCache memCache = null;

    private PriorityComparator comparator = null;

    private static final int INDEX_NONE = -1;
    private static final int INDEX_INVALID = -2;

    /**
     * Each disk entry holds exactly one value, read and written at index 0.
     */
    private static final int VALUE_COUNT = 1;

    private BitmapCache() {
        this.diskCaches = new ConcurrentHashMap<String, DiskCache>();

        this.memCache = new BitmapLruCache(memCacheSize);
        this.comparator = new PriorityComparator(this);
    }

    public static synchronized BitmapCache getInstance() {
        if (instance == null) {
            instance = new BitmapCache();
        }
        return instance;
    }

    /**
     * Looks the bitmap up in the memory cache first, then in the disk
     * caches of the request's directories, opening them as needed.
     */
    public Bitmap getBitmap(CacheRequest request, BitmapFactory.Options config) {
        Bitmap bitmap = null;

        // A recycled bitmap cannot be used, so it is evicted and the lookup goes on to disk.
        if (request.isMemCacheEnabled()) {
            bitmap = memCache.get(request.getMemKey());
            if (bitmap != null) {
                if (!bitmap.isRecycled()) {
                    return bitmap;
                } else {
                    memCache.remove(request.getMemKey());
                }
            }
        }

        if (request.isDiskCacheEnabled()) {
            if (request.getDirInfos() == null || request.getDirInfos().size() == 0) {
                return null;
            }

            for (CacheDirInfo cacheDirInfo : request.getDirInfos()) {
                try {
                    openDiskCache(cacheDirInfo.getDir(), cacheDirInfo.getMaxSize());
                } catch (IOException e) {
                }
                DiskCache diskCache = this.diskCaches.get(cacheDirInfo.getDir().getAbsolutePath());

                if (diskCache == null) {
                    continue;
                }

                bitmap = decodeFromDiskCache(diskCache, request.getFileName(), config);
                // A failed decode removes the entry so that later lookups don't retry the same bad
                // file; errors from the removal are ignored.
                if (bitmap == null || bitmap.isRecycled()) {
                    try {
                        diskCache.remove(request.getFileName());
                    } catch (IOException e) {
                    }
                } else {
                    // The disk hit is copied into memory so the next call returns it without
                    // decoding.
                    if (request.isMemCacheEnabled()) {
                        memCache.put(request.getMemKey(), bitmap);
                    }
                    return bitmap;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first readable and writable disk cache, by priority, that has
     * room for acceptedSize more bytes, else the first readable and writable one.
     */
    public DiskCache getDiskCache(CacheRequest request, long acceptedSize) throws IOException {
        DiskCache accessibleDiskCache = null;

        List<CacheDirInfo> dirInfos = request.getDirInfos();

        if (request.isDiskCacheEnabled()) {

            if (dirInfos == null || dirInfos.size() == 0) {
                return accessibleDiskCache;
            }

            // Sorts the request's own list in place, HIGH before LOW, so the request keeps this
            // order afterwards.
            Collections.sort(dirInfos, comparator);

            // check available space first
            for (CacheDirInfo dirInfo : dirInfos) {
                openDiskCache(dirInfo.getDir(), dirInfo.getMaxSize());
                DiskCache diskCache = diskCaches.get(dirInfo.getDir().getAbsolutePath());

                if (diskCache == null) {
                    continue;
                }

                if (dirInfo.getDir().canRead() && dirInfo.getDir().canWrite()) {
                    // Strictly greater: with maxSize 10,000 and size 9,000, an acceptedSize of
                    // 1,000 is rejected while 999 fits.
                    if (diskCache.getMaxSize() > diskCache.getSize() + acceptedSize) {
                        accessibleDiskCache = diskCache;
                        break;
                    }
                }
            }

            // check write permission again for diskCache not be choosed
            if (accessibleDiskCache == null) {
                // The second pass ignores free space and takes the first readable, writable
                // directory in priority order, so a full cache is still chosen over none.
                for (CacheDirInfo dirInfo : dirInfos) {
                    DiskCache diskCache = diskCaches.get(dirInfo.getDir().getAbsolutePath());

                    if (diskCache != null && dirInfo.getDir().canRead()
                            && dirInfo.getDir().canWrite()) {
                        accessibleDiskCache = diskCache;
                        break;
                    }
                }
            }

        }
        return accessibleDiskCache;
    }

    /**
     * appVersion is fixed at 1, and maxSize is widened to long for the store.
     */
    private void openDiskCache(File dir, int maxSize) throws IOException {
        String key = dir.getAbsolutePath();

        // only add one DiskCache to map of the the String
        synchronized (lock) {
            if (!diskCaches.containsKey(key)) {
                DiskCache diskCache = DiskCache.open(dir, 1, VALUE_COUNT, maxSize);
                diskCaches.put(key, diskCache);
            }
        }
    }

    /**
     * Returns null when the stream is missing, on IOException, or when decoding fails. The
     * snapshot is closed in every case, and a RuntimeException from close is swallowed.
     */
    private Bitmap decodeFromDiskCache(DiskCache diskCache, String fileName,
            BitmapFactory.Options config) {
        CacheSnapshot snapshot = null;
        Bitmap bitmap = null;

        try {
            snapshot = diskCache.getSnapshot(fileName);
            if (snapshot == null) {
                return bitmap;
            }

            InputStream ins = snapshot.getInputStream(0);
            if (ins == null) {
                return bitmap;
            }

            bitmap = BitmapFactory.decodeStream(ins, null, config);

        } catch (IOException e) {
        } finally {
            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (RuntimeException e) {
                }
            }
        }

        return bitmap;
    }

}
