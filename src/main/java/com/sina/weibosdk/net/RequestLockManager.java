/*
 * Keeps one fair ReentrantLock per request key in a shared map, so concurrent callers for the same
 * address get the same lock. getLock returns the stored lock or creates and stores a new one.
 * releaseLock removes the map entry, so the next getLock for that URL makes a fresh lock. Both
 * methods synchronize on the single instance. The key is the URL alone, and the cache request does
 * not change it.
 */
package com.sina.weibosdk.net;

import android.content.Context;

import com.sina.weibosdk.cache.CacheRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 下载锁管理器。在网络请求过程中，同一请求不能并行的访问。该类的作用就是防止并行。<br>
 * 相同的下载地址对应同一把锁。
 */
class RequestLockManager {

	private static RequestLockManager instance;

	private Map locks;

	private Object lock;
	
	private Context context;

	private RequestLockManager(Context context) {
		locks = new HashMap();
		this.context = context;
		lock = new Object();
	}
	
	/**
	 * The first caller's context is kept and later contexts are ignored.
	 */
	public synchronized static RequestLockManager getInstance(Context context){
		if (instance == null) {
			instance = new RequestLockManager(context);
		}
		return instance;
	}

	/** 获取锁。
	 * 根据下载地址，在当前下载列表中获取相应的锁。
	 * 如果相应的地址存在则获取，如果不存在则创建。
	 * @param urlStr URL地址
	 * @param cacheRequest {@link com.sina.weibosdk.cache.CacheRequest} 
	 * @return 相应的下载锁
	 * @see java.util.concurrent.locks.ReentrantLock ReentrantLock
	 */
	public synchronized ReentrantLock getLock(String urlStr,CacheRequest cacheRequest) {
		ReentrantLock lockObj = null;
		String cacheKey = buildKey(urlStr, cacheRequest);
		if (locks.containsKey(cacheKey)) {
			lockObj = (ReentrantLock) locks.get(cacheKey);
		} else {
			boolean fair = true;
			lockObj = new ReentrantLock(fair);
			locks.put(cacheKey, lockObj);
			lockObj = (ReentrantLock) locks.get(cacheKey);
		}

		return lockObj;
	}

	/** 删除相应的下载锁。
	 * @param urlStr URL地址
	 * @param cacheRequest {@link com.sina.weibosdk.cache.CacheRequest}
	 */
	public synchronized void releaseLock(String urlStr,CacheRequest cacheRequest) {
		String cacheKey = buildKey(urlStr, cacheRequest);
		locks.remove(cacheKey);
	}

	private String buildKey(String key, CacheRequest cacheRequest) {
		return key;
	}
}
