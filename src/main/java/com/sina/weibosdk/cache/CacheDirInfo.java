/*
 * Checked description of one cache directory: the directory must exist and be readable and
 * writable, and maxSize must be positive. A null priority falls back to PRIORITY_HIGH. BitmapCache
 * uses these values to sort directories, open them and pick one.
 */
package com.sina.weibosdk.cache;

import java.io.File;

// CacheDirInfo contains dir, maxSize and priority of each cache directory
public final class CacheDirInfo {

    private File dir = null;
    private int maxSize = -1;
    private Priority priority = Priority.PRIORITY_HIGH;

    public CacheDirInfo(File dir, int maxSize, Priority priority) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("maxSize <= 0");
        }

        if (null == dir) {
            throw new IllegalArgumentException("dir is null");
        }

        if (!dir.exists()) {
            throw new IllegalArgumentException("dir no exist");
        }

        if (!(dir.canRead() && dir.canWrite())) {
            throw new IllegalArgumentException("dir can't read or write");
        }

        if (priority != null) {
            this.priority = priority;
        }
        this.dir = dir;
        // maxSize becomes the byte limit of the DiskCache that BitmapCache opens for this
        // directory.
        this.maxSize = maxSize;
    }

    public File getDir() {
        return this.dir;
    }

    public int getMaxSize() {
        return this.maxSize;
    }

    public Priority getPriority() {
        return this.priority;
    }
}
