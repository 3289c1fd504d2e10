/*
 * Provides a process-wide two-level bitmap cache: one in-memory cache shared by all directories,
 * plus one BitmapDiskCache per directory keyed by its absolute path. getBitmap checks memory
 * first, then each directory listed in the strategy. A decoded disk hit is copied into memory,
 * while a file that fails to decode is removed. getBitmapDiskLruCache sorts the strategy's
 * directories by priority and picks one with room to write into. Disk caches are opened lazily by
 * addDiskCacheDir under a lock and then kept in the concurrent map for the life of the singleton.
 */
package com.sina.weibosdk.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sina.weibosdk.WeiboSDKConfig;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * 管理本地Bitmap图片缓存.<br><br>
 * 
 * 缓存分为两级：<br>
 * 第一级(内存级) 为Memory Cache<br>
 * 第二级(磁盘级) 为LRU功能的Disk Cache<br><br>
 * 
 * 用户要获取图片，可直接向CacheManager发送请求,例如<br><br>
 * <pre class="prettyprint">
 * Bitmap bmp = CacheManager.getInstance().getBitmap(cacheStrategy, options);
 * if(bmp == null)
 * {
 *     //说明缓存里面还没有，需要向远程服务请求图片
 * }
 * </pre>
 */
public class CacheManager {
	/**
	 * Created on the first getInstance call and never replaced.
	 */
	private static CacheManager mSelf = null;
	/**
	 * Guards the check-then-put in addDiskCacheDir, so two threads asking for the same new
	 * directory do not both open a cache for it.
	 */
	private Object mDiskCacheLock = new Object();
	
	//内部统一使用这个整型做为缓存的App Version
	private static final int APP_VERSION = 1;
	@SuppressWarnings("unused")
	private static final int WRITEABLE = -2;
	@SuppressWarnings("unused")
	private static final int READABLE = -1;
	
	//第一级缓存（内存缓存）的默认大小存放在配置文件.
	private int defMemoryMaxSize = WeiboSDKConfig.getInstance().getInt("key.memcache.size");
	
	/**
	 * Keyed by absolute path, so two CacheDirInfo objects naming the same directory share one
	 * BitmapDiskCache. The max size of whichever is seen first wins, because later calls skip an
	 * existing key.
	 */
	private ConcurrentMap<String, BitmapDiskCache> mDiskCacheMap = new ConcurrentHashMap<String, BitmapDiskCache>();
	
	//所有缓存目录共用这一个内存缓存
	private BitmapMemoryCache mBitmapMemoryCache = new BitmapMemoryCache(defMemoryMaxSize);
	
	/**
	 * Orders directories by priority for getBitmapDiskLruCache; it sorts the strategy's list in
	 * place.
	 */
	private CacheDirPriorityComparator mPriorityComparator = new CacheDirPriorityComparator();
	
    private CacheManager() {}
    
	/**
	 * 获取CacheManager单例
	 * @return CacheManager对象
	 */
	public synchronized static CacheManager getInstance() {
		// The method is synchronized, so concurrent first calls cannot create two instances.
		if(mSelf == null) {
			mSelf = new CacheManager();
		}
		return mSelf;
	}

	/**
    * 根据缓存策略获取Bitmap对象
    * @param cs 缓存策略对象
    * @param option Bitmap解码参数
    * @return 成功则返回Bitmap对象否则返回null
    */
	public Bitmap getBitmap(CacheStrategy cs, BitmapFactory.Options option) {
		//优先从缓存里面获取缓存内容
		Bitmap bmp = null;
		if(cs.isSupportMemoryCache()) {
			bmp = mBitmapMemoryCache.get(cs.getMemoryCacheKey());
			if( null != bmp ) {
                // A recycled bitmap is dropped from memory and the lookup falls through to the
                // disk level instead of returning it.
                if(bmp.isRecycled()){
                    //如果Bitmap被回收了，则把缓存中的这个Bitmap也移除掉
                    mBitmapMemoryCache.remove(cs.getMemoryCacheKey());
                } else {
                    return bmp;
                }
			}
		}
    
		if(cs.isSupportDiskCache()) {
            if( cs.getCacheDirInfoList() == null || 0 == cs.getCacheDirInfoList().size() ){
                return null;
            }
            
            for(CacheStrategy.CacheDirInfo dirInfo : cs.getCacheDirInfoList()) {
            	
            	// Open failures are ignored here. The lookup below then finds no cache, and that
            	// directory is skipped.
            	try {
            		addDiskCacheDir(dirInfo.getDir(), dirInfo.getMaxSize());
            	} catch (IOException e) {
            	}
            	BitmapDiskCache dc = mDiskCacheMap.get(dirInfo.getDir().getAbsolutePath());
            	
            	if(null != dc) {
                    //是否应该利用dirInfo的maxSize大小来控制内存&文件缓存？
                    bmp = getBitmapFromDisk(dc, cs.getDiskCacheFileName(), option);
                    // The hit is also stored under the memory key, so the next request for the
                    // same strategy is served from memory without decoding.
                    if(null != bmp && !bmp.isRecycled()) {
                        //把Bitmap缓存到内存缓存中
                        if(cs.isSupportMemoryCache()){
                            mBitmapMemoryCache.put(cs.getMemoryCacheKey(), bmp);
                        }
                        return bmp;
                    }
                    //读取失败或Bitmap被回收了，则把缓存中的这个文件也移除掉
                    try {
                        // A null result covers both an absent entry and an undecodable file, so
                        // removal is attempted either way before the next directory is tried.
                        dc.remove(cs.getDiskCacheFileName());
					} catch (IOException e) {
						
					}
                }
			}
		}
		// Reached when every level misses, and also for strategies that support neither level.
		return null;
	}
	
	/**
	* 按优先级从缓存目录列表中选择一个可读可写、并且剩余空间足够写入大小为filesize的文件的BitmapDiskCache；
	* 若都不够，则返回第一个可读可写的BitmapDiskCache。
	* @param cs						缓存策略对象，CacheManager会对其缓存目录列表按优先级排序
	* @param filesize				要写入缓存文件的大小
	* @return BitmapDiskCache		返回BitmapDiskCache，可能为null
	*/
    public BitmapDiskCache getBitmapDiskLruCache(CacheStrategy cs, long filesize) throws IOException {
        // This is the strategy's own list, so the sort below also reorders it for anyone who reads
        // it later.
        List<CacheStrategy.CacheDirInfo> dirInfoList = cs.getCacheDirInfoList();
        if(!cs.isSupportDiskCache()){
            return null;
        } else if (null != dirInfoList && 0 != dirInfoList.size()) {
               //根据BitmapDiskCache缓存目录优先级排序，优先选择高优缓存目录，但如果该目录缓存空间不够，就会选择下个优先级较高的。
               Collections.sort(dirInfoList, mPriorityComparator);

               Iterator<CacheStrategy.CacheDirInfo> iterator = dirInfoList.iterator();
               while (iterator.hasNext()) {
                   //首先检查该CacheDirInfo对应的BitmapDiskCache是否存在,不存在则新建一个,并放到mDiskCacheMap中
                   CacheStrategy.CacheDirInfo dirInfo = iterator.next();

                   //添加目录
                   addDiskCacheDir(dirInfo.getDir(), dirInfo.getMaxSize());
                   // Unlike getBitmap, an IOException from opening a directory here propagates to
                   // the caller and ends the search.
                   BitmapDiskCache dc = mDiskCacheMap.get(dirInfo.getDir().getAbsolutePath());
                   if(null != dc) {
                       // Requires strictly more room than the file needs. For example, with
                       // maxSize 100, current size 60 and filesize 40, the test 100 > 100 fails,
                       // so the next directory is tried.
                       if (dirInfo.getDir().canRead() && dirInfo.getDir().canWrite() && dc.maxSize() > (dc.size() + filesize)) {
                           return dc;
                       }
                   }
               }

                // Fallback pass that ignores free space and returns the highest-priority directory
                // that is still readable and writable. It does not call addDiskCacheDir, because
                // the first pass already tried to open each directory.
                Iterator<CacheStrategy.CacheDirInfo> iterator1 = dirInfoList.iterator();
                while (iterator1.hasNext()) {
                    CacheStrategy.CacheDirInfo dirInfo = iterator1.next();

                    BitmapDiskCache dc = mDiskCacheMap.get(dirInfo.getDir().getAbsolutePath());
                    if(null != dc) {
                        if (dirInfo.getDir().canRead() && dirInfo.getDir().canWrite()) {
                            return dc;
                        }
                    }
                }
       } else {
           return null;
       }

        // Reached when no listed directory has an open cache that is readable and writable.
        return null;
    }
    
    /**
     * Only the first call for a path opens a cache. The int maxSize widens to the long that open
     * expects.
     */
    private void addDiskCacheDir(File dir, int maxSize) throws IOException {
		String key = dir.getAbsolutePath();
		synchronized (mDiskCacheLock) {
			if (!mDiskCacheMap.containsKey(key)) {
				// One value per entry means each cache file is read and written through index 0.
				BitmapDiskCache newDc = BitmapDiskCache.open(dir, APP_VERSION, 1, maxSize);// valueCount默认为1
				mDiskCacheMap.put(key, newDc);
			}
		}
    }
    
    /**
    * 根据缓存信息获取缓存文件的Bitmap对象
    * @param dc						一个BitmapDiskCache对象
    * @param key					缓存文件名
    * @param option					Bitmap参数选项
    * @return Bitmap				返回缓存文件的Bitmap对象,可能返回null
    */
    private Bitmap getBitmapFromDisk(BitmapDiskCache dc, String key, BitmapFactory.Options option) {
    	
    	BitmapDiskCache.Snapshot snapshot = null;
    	Bitmap bitmap = null;
    	
    	try {
    		//根据key值获取snapshot
			snapshot = dc.get(key);
			// An absent entry returns early; the finally block still runs, with nothing to close.
			if(snapshot == null) return null;
			
			//根据snapshot获取Bitmap对象
			InputStream in = snapshot.getInputStream(0);
			if(in != null) {
	            bitmap = BitmapFactory.decodeStream(in, null, option);
			}
			
		} catch (IOException e1) {
		} finally {
			//注意关闭snapshot，释放其占用的资源
			try {
				// Closing in finally releases the snapshot even when decoding fails. Runtime
				// errors from close are swallowed so the decoded bitmap is still returned.
				if(snapshot != null) {
					snapshot.close();
				}
			} catch(RuntimeException e) {
				
			}
		}
    	
    	return bitmap;
    }
    
	/**************************************************************************************************************
	* 定义一个BitmapDiskCache对象的优先级比较器类:CacheDirPriorityComparator
	**************************************************************************************************************/
    private class CacheDirPriorityComparator implements Comparator<CacheStrategy.CacheDirInfo> {

        public CacheDirPriorityComparator() {
        }

        public int compare(CacheStrategy.CacheDirInfo object1, CacheStrategy.CacheDirInfo object2) {
            // Subtracts enum ordinals, so PRIORITY_HIGH (0) against PRIORITY_LOW (2) gives -2 and
            // high sorts first. Collections.sort is stable, so directories of equal priority keep
            // their listed order.
            int result = object1.getPriority().ordinal() - object2.getPriority().ordinal();

            return result;
        }
    }
}
