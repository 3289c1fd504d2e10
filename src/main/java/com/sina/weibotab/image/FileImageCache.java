/*
 * Loads a request's bitmap from memory first, then from its cache file, and otherwise downloads
 * into that file and decodes it with a sample size fitted to the request. Each decoded bitmap is
 * stored in the memory cache. The optional LoadCallback is wrapped in a ProgressCallback that
 * receives finish or fail. While a key is being downloaded it sits in loadingKeys, and other loads
 * for that key wait until it is removed.
 */
package com.sina.weibotab.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;

class FileImageCache extends BaseImageCache {

	public FileImageCache(Context context) {
		super(context);
	}

	@Override
	public Bitmap loadBitmap(ImageRequest request,
			LoadCallback callback) throws IOException {
		Bitmap bitmap = null;
		try {
			ProgressCallback progressCallback;
			// ProgressCallback throws NullPointerException if the listener's handler is null.
			if (callback != null) {
				progressCallback = new ProgressCallback(
						request, callback);
				progressCallback.start();
			} else {
				progressCallback = null;
			}
			bitmap = this.memoryCache.get(request.getCacheKey());
			if (bitmap != null) {
				if (progressCallback != null) {
					progressCallback.finish();
				}
				return bitmap;
			}
			File cacheFile = new File(this.cacheDir,
					request.getCacheKey());
			// 等待同一个cacheKey的其他下载结束
			boolean exist;
			// Spins without pausing until no download holds this key, so a file that is still
			// being written is not decoded.
			do {
				synchronized (this.loadingKeys) {
					exist = this.loadingKeys.contains(request
							.getCacheKey());
				}
			} while (exist);
			if (cacheFile.exists()) {
				// A cached file is decoded at full size with no sample size; an OutOfMemoryError
				// is turned into an IOException.
				BitmapFactory.Options options = new BitmapFactory.Options();
				try {
					options.inJustDecodeBounds = false;
					options.inPurgeable = true;
					options.inDither = false;
					bitmap = BitmapFactory.decodeFile(
							cacheFile.getAbsolutePath(), options);
				} catch (OutOfMemoryError e) {
					System.gc();
					throw new IOException();
				}
				// An unreadable file is deleted so that the next load downloads it again.
				if (bitmap == null) {
					cacheFile.delete();
					if (progressCallback != null)
						progressCallback
								.fail(new IOException(
										"fail to decode Bitmap!"));
				} else {
					this.memoryCache.put(
							request.getCacheKey(), bitmap);
					if (progressCallback != null) {
						progressCallback.finish();
					}
				}
				return bitmap;
			}
			// The key is marked before the download starts, which makes concurrent loads of the
			// same key wait in the loop above.
			synchronized (this.loadingKeys) {
				this.loadingKeys.add(request.getCacheKey());
			}
			HttpDownloader downloader = new HttpDownloader();
			synchronized (this.pendingDownloads) {
				this.pendingDownloads.add(downloader);
			}
			downloader.download(request,
					progressCallback, cacheFile);
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// The first pass reads only the dimensions, so calculateSampleSize can fit the
				// real decode to the request's width and height.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(cacheFile.getAbsolutePath(),
						options);
				int sampleSize = calculateSampleSize(options,
						request.getWidth(),
						request.getHeight());
				options.inJustDecodeBounds = false;
				options.inSampleSize = sampleSize;
				options.inPurgeable = true;
				options.inDither = false;
				bitmap = BitmapFactory.decodeFile(
						cacheFile.getAbsolutePath(), options);
			} catch (OutOfMemoryError e) {
				System.gc();
			}
			// The key is released whether or not decoding succeeded; the IOException path below
			// also releases it before rethrowing.
			synchronized (this.loadingKeys) {
				this.loadingKeys.remove(request.getCacheKey());
			}
			if (bitmap == null) {
				cacheFile.delete();
				if (progressCallback != null)
					progressCallback.fail(new IOException(
							"fail to decode Bitmap!"));
			} else {
				this.memoryCache.put(request.getCacheKey(),
						bitmap);
				if (progressCallback != null) {
					progressCallback.finish();
				}
			}
		} catch (IOException e) {
			synchronized (this.loadingKeys) {
				this.loadingKeys.remove(request.getCacheKey());
			}
			throw e;
		} catch (Exception e) {
			synchronized (this.loadingKeys) {
				this.loadingKeys.remove(request.getCacheKey());
			}
		}
		return bitmap;
		
	}

}
