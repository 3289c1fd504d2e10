/*
 * Process-wide table from string keys to valid LocationResults. Entries are kept only for keys
 * containing '#'. The whole table is dropped, never a single entry, when it holds more than 30
 * entries or the last write is over five minutes old.
 */
package com.sina.weibotab.net;

import java.util.Hashtable;

// 缓存查询结果
public class ResultCache {
    private static ResultCache instance = null;
    private Hashtable entries;
    private int maxSize;
    private long lastWriteTime;

    public static ResultCache getInstance() {
        if(instance == null) {
            instance = new ResultCache();
        }

        return instance;
    }


    private ResultCache() {
        entries = new Hashtable();
        maxSize = NetworkConstants.CACHE_LIMIT;
        lastWriteTime = 0L;
    }

    public synchronized void put(String key, LocationResult result) {
        if(!isCacheable(key, result))
            return;
        // Size is checked before inserting, so the table can reach 31 entries; the next put or get
        // then clears it, and after that put it holds 1.
        if(needsFlush()){
            clear();
        }
        lastWriteTime = System.currentTimeMillis();
        entries.put(key, result);
    }

    public LocationResult get(String key) {
        LocationResult result;
        if(needsFlush()) {
            clear();
            result = null;
        } else {
            result = (LocationResult)entries.get(key);
        }

        return result;
    }

    public boolean needsFlush() {
        // A lastWriteTime of 0 means nothing has been written since the last clear, so age is not
        // checked; each write restarts the five-minute window for every entry.
        return entries.size() > maxSize ||
                lastWriteTime > 0L &&
                        System.currentTimeMillis() - lastWriteTime > NetworkConstants.CACHE_EXPIRY_MS;
    }

    public boolean isCacheable(String key, LocationResult result) {
        return key != null && key.indexOf("#") != -1 &&
                result != null &&
                result.isValid();
    }

    public void clear () {
        lastWriteTime = 0L;
        entries.clear();
    }
}
