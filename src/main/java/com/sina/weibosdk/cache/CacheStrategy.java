/*
 * Describes one cached image: the key for the memory cache, the file name for the disk cache, and
 * the directories the file may live in, each with a size limit and a priority. Constructors check
 * their arguments and throw IllegalArgumentException, so every built strategy has a non-empty file
 * name and at least one directory. Only the constructors that take memKey turn on memory caching.
 * CacheManager reads the two isSupport methods to decide which levels to use.
 */
package com.sina.weibosdk.cache;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片缓存管理时的需要提供的缓存信息
 */
public final class CacheStrategy {
	/**
	 * Used unchanged as the entry key in every directory's disk cache.
	 */
	private String mDiskCacheFileName;  //使用明文，不在这里做MD5
    /**
     * Stays null with the two-argument constructors, which turns the memory level off.
     */
    private String mMemoryCacheKey;
    /**
     * Handed out live by getCacheDirInfoList, and CacheManager sorts it in place.
     */
    private List<CacheDirInfo> mCacheDirInfoList = new ArrayList<CacheDirInfo>();
    
    /**
     * 缓存目录优先级
     */
    public static enum CacheDirPriority {
        /**
         * Declaration order is the priority order. The comparator subtracts ordinals, so
         * reordering these constants changes which directory is chosen first.
         */
        PRIORITY_HIGH,
        PRIORITY_MEDIUM,
        PRIORITY_LOW,
    }
    
    /**************************************************************************************************************
	* 定义一个内部类CacheDirInfo:主要用于描述一个缓存目录的最大容量和缓存目录的优先级信息
	**************************************************************************************************************/
    public final static class CacheDirInfo {
        private File mDir;
        private int mDirMaxSize;
        /**
         * Used when the constructor receives a null priority.
         */
        private CacheDirPriority mPriority = CacheDirPriority.PRIORITY_HIGH;

        /**
         * CacheDirInfo的构造函数
         * @param dir           缓存文件存放目录，必须存在且可读可写
         * @param dirMaxSize    缓存目录的最大长度
         * @param priority      缓存目录的优先级，为null时使用高优先级
         */
        public CacheDirInfo(File dir, int dirMaxSize, CacheDirPriority priority) {
        	// Checks run in this order, so a null dir with a size of 0 reports the size error
        	// first.
        	if(dirMaxSize <= 0) {
        		throw new IllegalArgumentException("maxSize <= 0");
        	} else if(dir == null) {
				throw new IllegalArgumentException("dir is null");
			} else if(!dir.exists()) {
				// Existence and access are checked only at construction. CacheManager checks
				// canRead and canWrite again when it chooses where to write.
				throw new IllegalArgumentException("dir no exist");
			} else if(!dir.canRead() || !dir.canWrite()) {
				throw new IllegalArgumentException("dir can't read or write");
			}
        	
            if(priority != null)
            {
                this.mPriority = priority;
            }
            
            this.mDir = dir;
            this.mDirMaxSize = dirMaxSize;
        }

        public File getDir() {
            return mDir;
        }

        /**
         * An int limit, widened to long when CacheManager opens the directory's cache.
         */
        public int getMaxSize() {
            return mDirMaxSize;
        }
        
        public CacheDirPriority getPriority() {
            return mPriority;
        }
    }
    
    /**************************************************************************************************************
	* CacheStrategy类的构造函数
	**************************************************************************************************************/
    public CacheStrategy(String memKey, String filename, CacheDirInfo cacheDirInfo) {
    	if(TextUtils.isEmpty(memKey)) {
    		throw new IllegalArgumentException("memKey is empty");
    	} else if(TextUtils.isEmpty(filename)) {
    		throw new IllegalArgumentException("filename is empty");
    	} else if(cacheDirInfo == null) {
    		throw new IllegalArgumentException("cacheDirInfo is null");
    	}
    	
        this.mDiskCacheFileName = filename;
        this.mMemoryCacheKey = memKey;
        // A single directory is kept in the same list form as the list constructors use, so
        // callers handle both cases alike.
        this.mCacheDirInfoList.add(cacheDirInfo);
    }
    
    public CacheStrategy(String filename, CacheDirInfo cacheDirInfo) {
    	if(TextUtils.isEmpty(filename)) {
    		throw new IllegalArgumentException("filename is empty");
    	} else if(cacheDirInfo == null) {
    		throw new IllegalArgumentException("cacheDirInfo is null");
    	}
    	
        this.mDiskCacheFileName = filename;
        this.mCacheDirInfoList.add(cacheDirInfo);
    }
    
    public CacheStrategy(String memKey, String filename, List<CacheDirInfo> cacheDirInfoList) {
    	if(TextUtils.isEmpty(memKey)) {
    		throw new IllegalArgumentException("memKey is empty");
    	} else if(TextUtils.isEmpty(filename)) {
    		throw new IllegalArgumentException("filename is empty");
    	} else if(cacheDirInfoList == null || 0 == cacheDirInfoList.size()) {
    		throw new IllegalArgumentException("cacheDirInfoList is empty");
    	}
    	
    	this.mDiskCacheFileName = filename;
        this.mMemoryCacheKey = memKey;
        // addAll copies the element references into this object's own list, so later adds or
        // removes on the caller's list do not affect it.
        this.mCacheDirInfoList.addAll(cacheDirInfoList);
    }
    
    public CacheStrategy(String filename, List<CacheDirInfo> cacheDirInfoList) {
    	if(TextUtils.isEmpty(filename)) {
    		throw new IllegalArgumentException("filename is empty");
    	} else if(cacheDirInfoList == null || 0 == cacheDirInfoList.size()) {
    		throw new IllegalArgumentException("cacheDirInfoList is empty");
    	}
    	
    	this.mDiskCacheFileName = filename;
        this.mCacheDirInfoList.addAll(cacheDirInfoList); 
    }   
    
    /**************************************************************************************************************
	* 各种对CacheStrategy的成员方法
	**************************************************************************************************************/
   
    /**
     * 获取缓存图片的FileName
     * @return String    文件名字符串
     */
    public String getDiskCacheFileName()
    {
        return mDiskCacheFileName;
    }

    /**
     * 获取缓存图片的内部MemKey
     * @return String    内部缓存KEY
     */
    public String getMemoryCacheKey() {
    	return this.mMemoryCacheKey;
    }
    
    /**
     * 获取缓存信息列表
     * @return List<CacheDirInfo>    缓存信息对象列表
     */
    public List<CacheDirInfo> getCacheDirInfoList() {
    	// Returns the field itself, not a copy, so any sort or change by a caller is visible to
    	// every later user of this strategy.
    	return this.mCacheDirInfoList;
    }
    
    /**
     * 是否支持文件缓存
     * @return boolean    true：支持；false：不支持
     */
    public boolean isSupportDiskCache() {
    	// Every constructor rejects an empty file name and an empty directory list, so this is
    	// true for any constructed strategy.
    	return !TextUtils.isEmpty(this.mDiskCacheFileName) && mCacheDirInfoList.size() > 0;
    }
    
    /**
     * 是否支持内存缓存
     * @return boolean    true：支持；false：不支持
     */
    public boolean isSupportMemoryCache() {
    	// False for strategies built with the two-argument constructors, which never set a memory
    	// key.
    	return !TextUtils.isEmpty(this.mMemoryCacheKey);
    }
}
