/*
 * Describes one cache lookup or store: an optional memory key, a required file name that serves as
 * the disk-cache key, and one or more cache directories. Every constructor checks its arguments up
 * front, so the file name is never empty and the directory list is never empty. Giving a memKey is
 * what turns on the memory cache in BitmapCache. The directory list is built inside the request,
 * but getDirInfos hands out that same list, and BitmapCache sorts it in place.
 */
package com.sina.weibosdk.cache;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public final class CacheRequest {

    private String memKey = null;
    private String fileName = null;
    /**
     * Holds at least one entry once any constructor has finished.
     */
    private List<CacheDirInfo> dirInfos = new ArrayList<CacheDirInfo>();

    /**
     * Without a memKey, isMemCacheEnabled is false and only the disk caches are used.
     */
    public CacheRequest(String filename, CacheDirInfo cacheDirInfo) {
        if (TextUtils.isEmpty(filename)) {
            throw new IllegalArgumentException(
                    "filename is empty");
        }

        if (cacheDirInfo == null) {
            throw new IllegalArgumentException(
                    "cacheDirInfo is null");
        }

        this.fileName = filename;

        dirInfos.add(cacheDirInfo);
    }

    public CacheRequest(String memKey, String filename, CacheDirInfo cacheDirInfo) {
        if (TextUtils.isEmpty(memKey)) {
            throw new IllegalArgumentException("memKey is empty");
        }

        if (TextUtils.isEmpty(filename)) {
            throw new IllegalArgumentException(
                    "filename is empty");
        }

        if (cacheDirInfo == null) {
            throw new IllegalArgumentException(
                    "cacheDirInfo is null");
        }

        this.fileName = filename;
        this.memKey = memKey;

        dirInfos.add(cacheDirInfo);
    }

    public CacheRequest(String memKey, String filename, List<CacheDirInfo> cacheDirInfoList) {
        if (TextUtils.isEmpty(memKey)) {
            throw new IllegalArgumentException("memKey is empty");
        }

        if (TextUtils.isEmpty(filename)) {
            throw new IllegalArgumentException(
                    "filename is empty");
        }

        if (cacheDirInfoList == null || cacheDirInfoList.size() == 0) {
            throw new IllegalArgumentException(
                    "cacheDirInfoList is empty");
        }

        this.fileName = filename;
        this.memKey = memKey;
        // Copies the caller's elements, so later changes to the caller's list don't reach the
        // request; null elements are not checked.
        dirInfos.addAll(cacheDirInfoList);
    }

    public CacheRequest(String filename, List<CacheDirInfo> cacheDirInfoList) {
        if (TextUtils.isEmpty(filename)) {
            throw new IllegalArgumentException(
                    "filename is empty");
        }

        if (cacheDirInfoList == null || cacheDirInfoList.size() == 0) {
            throw new IllegalArgumentException(
                    "cacheDirInfoList is empty");
        }

        this.fileName = filename;
        dirInfos.addAll(cacheDirInfoList);
    }

    public String getFileName() {
        return fileName;
    }

    public String getMemKey() {
        return memKey;
    }

    /**
     * Returns the internal list itself; BitmapCache.getDiskCache reorders it by priority.
     */
    public List<CacheDirInfo> getDirInfos() {
        return dirInfos;
    }

    /**
     * Always true for a constructed request, because every constructor rejects an empty file name
     * and an empty directory list.
     */
    public boolean isDiskCacheEnabled() {
        return !TextUtils.isEmpty(fileName) && dirInfos.size() > 0;
    }

    /**
     * True only for requests built with a memKey.
     */
    public boolean isMemCacheEnabled() {
        return !TextUtils.isEmpty(memKey);
    }
}
