package com.sina.weibotab.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;

class FileImageCache extends BaseImageCache {

	public FileImageCache(Context paramContext) {
		super(paramContext);
	}

	@Override
	public Bitmap loadBitmap(ImageRequest paramImageRequest,
			LoadCallback paramLoadCallback) throws IOException {
		Bitmap localBitmap2 = null;
		try {
			ProgressCallback localProgressCallback;
			if (paramLoadCallback != null) {
				localProgressCallback = new ProgressCallback(
						paramImageRequest, paramLoadCallback);
				localProgressCallback.start();
			} else {
				localProgressCallback = null;
			}
			localBitmap2 = this.memoryCache.get(paramImageRequest.getCacheKey());
			if (localBitmap2 != null) {
				if (localProgressCallback != null) {
					localProgressCallback.finish();
				}
				return localBitmap2;
			}
			File localFile = new File(this.cacheDir,
					paramImageRequest.getCacheKey());
			// 等待同一个cacheKey的其他下载结束
			boolean exist;
			do {
				synchronized (this.loadingKeys) {
					exist = this.loadingKeys.contains(paramImageRequest
							.getCacheKey());
				}
			} while (exist);
			if (localFile.exists()) {
				BitmapFactory.Options localOptions = new BitmapFactory.Options();
				try {
					localOptions.inJustDecodeBounds = false;
					localOptions.inPurgeable = true;
					localOptions.inDither = false;
					Bitmap localBitmap1 = BitmapFactory.decodeFile(
							localFile.getAbsolutePath(), localOptions);
					localBitmap2 = localBitmap1;
				} catch (OutOfMemoryError localOutOfMemoryError) {
					System.gc();
					throw new IOException();
				}
				if (localBitmap2 == null) {
					localFile.delete();
					if (localProgressCallback != null)
						localProgressCallback
								.fail(new IOException(
										"fail to decode Bitmap!"));
				} else {
					this.memoryCache.put(
							paramImageRequest.getCacheKey(), localBitmap2);
					if (localProgressCallback != null) {
						localProgressCallback.finish();
					}
				}
				return localBitmap2;
			}
			synchronized (this.loadingKeys) {
				this.loadingKeys.add(paramImageRequest.getCacheKey());
			}
			HttpDownloader localHttpDownloader = new HttpDownloader();
			synchronized (this.pendingDownloads) {
				this.pendingDownloads.add(localHttpDownloader);
			}
			localHttpDownloader.download(paramImageRequest,
					localProgressCallback, localFile);
			try {
				BitmapFactory.Options localOptions1 = new BitmapFactory.Options();
				localOptions1.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(localFile.getAbsolutePath(),
						localOptions1);
				int i = calculateSampleSize(localOptions1,
						paramImageRequest.getHeight(),
						paramImageRequest.getCornerRadius());
				localOptions1.inJustDecodeBounds = false;
				localOptions1.inSampleSize = i;
				localOptions1.inPurgeable = true;
				localOptions1.inDither = false;
				localBitmap2 = BitmapFactory.decodeFile(
						localFile.getAbsolutePath(), localOptions1);
			} catch (OutOfMemoryError localOutOfMemoryError1) {
				System.gc();
			}
			synchronized (this.loadingKeys) {
				this.loadingKeys.remove(paramImageRequest.getCacheKey());
			}
			if (localBitmap2 == null) {
				localFile.delete();
				if (localProgressCallback != null)
					localProgressCallback.fail(new IOException(
							"fail to decode Bitmap!"));
			} else {
				this.memoryCache.put(paramImageRequest.getCacheKey(),
						localBitmap2);
				if (localProgressCallback != null) {
					localProgressCallback.finish();
				}
			}
		} catch (IOException localIOException) {
			synchronized (this.loadingKeys) {
				this.loadingKeys.remove(paramImageRequest.getCacheKey());
			}
			throw localIOException;
		} catch (Exception localException) {
			synchronized (this.loadingKeys) {
				this.loadingKeys.remove(paramImageRequest.getCacheKey());
			}
		}
		return localBitmap2;
		
	}

}
