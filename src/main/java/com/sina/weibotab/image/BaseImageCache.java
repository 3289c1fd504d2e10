package com.sina.weibotab.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.sina.log.Logger;
import com.sina.weibotab.LogManager;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public abstract class BaseImageCache {
	protected static Logger logger = LogManager.getLogger(2);
	protected final File cacheDir;
	// 正在下载中的cacheKey
	protected final Set loadingKeys;
	protected final MemoryCache memoryCache;
	protected final Set pendingDownloads;

	public BaseImageCache(Context paramContext) {
		File localFile;
		if (Environment.getExternalStorageState().equals("mounted"))
			localFile = paramContext.getExternalCacheDir();
		else
			localFile = null;
		if ((localFile != null) && (localFile.exists())
				&& (localFile.isDirectory())) {
			cacheDir = new File(localFile, "image");
		} else {
			cacheDir = new File(paramContext.getCacheDir(), "image");
		}
		boolean bool = this.cacheDir.mkdirs();
		StringBuilder localStringBuilder = new StringBuilder()
				.append(cacheDir.getAbsolutePath());
		if (bool) {
			localStringBuilder.append(" 创建成功");
		} else {
			localStringBuilder.append(" 创建失败");
		}
		logger.debug(localStringBuilder.toString());
		this.loadingKeys = new HashSet();
		this.memoryCache = new MemoryCache(paramContext);
		this.pendingDownloads = new HashSet();
	}

	public File getCacheDir() {
		return this.cacheDir;
	}

	protected int calculateSampleSize(BitmapFactory.Options paramOptions,
			int reqWidth, int reqHeight) {
		int i = paramOptions.outHeight;
		int j = paramOptions.outWidth;
		int k;
		if ((i <= reqHeight) && (j <= reqWidth))
			k = 1;
		else if (j > i)
			k = Math.round((float) i / reqHeight);
		else {
			k = Math.round((float) j / reqWidth);
		}

		if ((k % 2 != 0) && (k != 1)) {
			k -= 1;
		}

		if (k == 0) {
			k = 1;
		}
		return k;
	}

	protected void clearDiskCache() {
		if ((this.cacheDir.exists())) {
			File[] w = cacheDir.listFiles();
			if(w != null){
				for(File f:w){
					f.delete();
				}
			}
		}
	}

	protected void verifyCacheFile(ImageRequest paramImageRequest) {
		if ((this.cacheDir.exists())) {
			File[] w = cacheDir.listFiles();
			if(w != null){
				for(File f:w){
					if(f.getPath().equals(paramImageRequest.getCacheKey())){
						
					}
				}
			}
		}
	}

	public abstract Bitmap loadBitmap(ImageRequest paramImageRequest,
			LoadCallback paramLoadCallback) throws IOException;

	public void clearMemory() {
		this.memoryCache.clear();
	}

	protected void sleepQuietly(long paramLong) {
		try {
			Thread.sleep(paramLong);
		} catch (InterruptedException localInterruptedException) {
		}
	}

	public Bitmap getBitmap(ImageRequest paramImageRequest) {
		return this.memoryCache.get(paramImageRequest.getCacheKey());
	}

	public boolean removeFromMemory(ImageRequest paramImageRequest) {
		boolean bool;
		if (this.memoryCache.get(paramImageRequest.getCacheKey()) != null) {
			this.memoryCache.remove(paramImageRequest.getCacheKey());
			bool = true;
		} else {
			bool = false;
		}
		return bool;
	}

	public void cancelAll() {
		synchronized (this.pendingDownloads) {
			Iterator localIterator = this.pendingDownloads.iterator();
			while (localIterator.hasNext())
				((ImageDownloader) localIterator.next()).cancel();
			this.pendingDownloads.clear();
			return;
		}
	}
}
