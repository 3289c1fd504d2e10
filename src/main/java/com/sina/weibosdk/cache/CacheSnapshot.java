/*
 * Read-side wrapper over a DiskLruSnapshot. Callers open value streams by index and must call
 * close afterwards, as BitmapCache does in a finally block.
 */
package com.sina.weibosdk.cache;

import java.io.InputStream;

public class CacheSnapshot {

    final DiskCache cache;

    private DiskLruSnapshot snapshot;

    CacheSnapshot(DiskCache cache, DiskLruSnapshot snapshot) {
        this.cache = cache;
        this.snapshot = snapshot;
    }

    public InputStream getInputStream(int index) {
        return snapshot.getInputStream(index);
    }

    public void close() {
        snapshot.close();
    }

}
