/*
 * Loads bitmaps in three tiers: the memory pool first, then a file under the image folder named by
 * request.magicPath(), and otherwise a download into that file through a new NetWorkClient. A
 * downloaded file is then decoded with a sample size from calculateInSampleSize and added to the
 * pool. The shared cachingFilesPath set lets only one request download a given path, while other
 * requests for that path wait for it to finish. The optional progress callback gets finish on
 * success and stop on a decode failure.
 */
package com.sina.weibotab.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;

class BitmapFileCache extends AbstractBitmapCache {

	public BitmapFileCache(Context context) {
		super(context);
	}

	@Override
	public Bitmap cache(final ImageRequest request, final IProgressCallback callback) throws IOException {
		Bitmap bitmap = null;
		try {
			ProgressCallbackImpl progressCallback = null;
			if (callback != null) {
				progressCallback = new ProgressCallbackImpl(request, callback);
				progressCallback.start();
			}
			bitmap = bitmapPool.get(request.magicPath());
			if (bitmap != null) {
				if (progressCallback != null) {
					progressCallback.finish();
				}
				return bitmap;
			} else {
				File cachefile = new File(imageCacheDir, request.magicPath());
				// wait while another request is still writing this file
				boolean isCaching = false;
				boolean mustDownload = false;
				// Re-checks under the lock until no other request holds this path. If the file is
				// still absent, this request claims the path and must download it.
				do {
					synchronized (cachingFilesPath) {
						isCaching = cachingFilesPath.contains(request.magicPath());
						if (!isCaching && !cachefile.exists()) {
							cachingFilesPath.add(request.magicPath());
							mustDownload = true;
						}
					}
				} while (isCaching);
				// A file already on disk is decoded at full size, with no sample factor; an
				// out-of-memory error here becomes an IOException.
				if (!mustDownload) {
					try {
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inJustDecodeBounds = false;
						options.inPurgeable = true;
						options.inDither = false;
						bitmap = BitmapFactory.decodeFile(cachefile.getAbsolutePath(), options);
					} catch (OutOfMemoryError e) {
						System.gc();
						throw new IOException();
					}
					if (bitmap == null) {
						// A file that cannot be decoded is deleted so that the next request
						// downloads it again.
						cachefile.delete();
						if (progressCallback != null) {
							progressCallback.stop(new IOException("fail to decode Bitmap!"));
						}
						return bitmap;
					} else {
						bitmapPool.add(request.magicPath(), bitmap);
						if (progressCallback != null) {
							progressCallback.finish();
						}
						return bitmap;
					}
				} else {
					final INetworkSource source = new NetWorkClient();
					synchronized (sources) {
						sources.add(source);
					}
					// Decoding starts as soon as this call returns, so the source must have
					// written the whole file by then.
					source.triggerNetworkOpt(request, progressCallback, cachefile);
					try {
						BitmapFactory.Options options = new BitmapFactory.Options();
						// The first pass reads only the bounds to pick the sample size; the second
						// pass decodes the pixels.
						options.inJustDecodeBounds = true;
						BitmapFactory.decodeFile(cachefile.getAbsolutePath(), options);
						int realWorkSampleSize = calculateInSampleSize(options, request.getReqWidth(), request.getReqHeight());
						options.inJustDecodeBounds = false;
						options.inSampleSize = realWorkSampleSize;
						options.inPurgeable = true;
						options.inDither = false;
						bitmap = BitmapFactory.decodeFile(cachefile.getAbsolutePath(), options);
					} catch (OutOfMemoryError e) {
						// An out-of-memory error here leaves bitmap null, which is then handled
						// below as a decode failure.
						System.gc();
					}
					// Releases the claim so that waiting requests can read the file.
					synchronized (cachingFilesPath) {
						cachingFilesPath.remove(request.magicPath());
					}
					if (bitmap == null) {
						cachefile.delete();
						if (progressCallback != null) {
							progressCallback.stop(new IOException("fail to decode Bitmap!"));
						}
						return bitmap;
					} else {
						bitmapPool.add(request.magicPath(), bitmap);
						if (progressCallback != null) {
							progressCallback.finish();
						}

						return bitmap;
					}
				}
			}
		} catch (IOException e) {
			// An IOException releases the claim and propagates. Any other exception releases the
			// claim, and the method returns null without notifying the callback.
			synchronized (cachingFilesPath) {
				cachingFilesPath.remove(request.magicPath());
			}
			throw e;
		} catch (Exception e) {
			synchronized (cachingFilesPath) {
				cachingFilesPath.remove(request.magicPath());
			}
		}
		return null;
	}

}
