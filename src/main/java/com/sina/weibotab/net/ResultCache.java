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

    public synchronized void put(String s, LocationResult locationresult) {
        if(!isCacheable(s, locationresult))
            return;
        if(needsFlush()){
            clear();
        }
        lastWriteTime = System.currentTimeMillis();
        entries.put(s, locationresult);
    }

    public LocationResult get(String s) {
        LocationResult locationresult;
        if(needsFlush()) {
            clear();
            locationresult = null;
        } else {
            locationresult = (LocationResult)entries.get(s);
        }

        return locationresult;
    }

    public boolean needsFlush() {
        return entries.size() > maxSize ||
                lastWriteTime > 0L &&
                        System.currentTimeMillis() - lastWriteTime > NetworkConstants.CACHE_EXPIRY_MS;
    }

    public boolean isCacheable(String s, LocationResult locationresult) {
        return s != null && s.indexOf("#") != -1 &&
                locationresult != null &&
                locationresult.isValid();
    }

    public void clear () {
        lastWriteTime = 0L;
        entries.clear();
    }
}
