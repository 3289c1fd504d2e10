/*
 * Downloads images over HTTP into a per-URL cache file and hands them back through ResultCallback.
 * getLargeBitmap and getPreviewBitmap each run one AsyncTask: the background step reuses a
 * non-empty cache file or downloads into it, then decodes it, and onPostExecute calls onResult or
 * onError. Large images are copied unchanged by process, which reports progress to a
 * PositionListener2, while processPreview shrinks previews to two fifths of the screen and stores
 * them as PNG. Both paths name the file with getHexDigestPath, so a URL fetched by one is read
 * from disk by the other.
 */
package com.sina.weibotab;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.sina.log.Logger;
import com.sina.weibotab.ui.PositionListener2;
import com.sina.weibotab.ui.ResultCallback;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class ImageLoader {
	private static final int TIME_OUT = 15000;
	private static ImageLoader instance = null;
	protected static final int MSG_LOAD_LARGE = 0;

	private final File cacheDir;
	private final Logger log;
	private static final int BLOCK_SIZE = 512;
	private static int previewHeight;

	private static int previewWidth;

	private static void closeClient(final HttpClient client) {
		client.getConnectionManager().shutdown();
	}

	private static HttpClient getHttpClient() {
		final HttpClient client = new DefaultHttpClient();
		final HttpParams params = client.getParams();
		HttpConnectionParams.setSoTimeout(params, TIME_OUT);
		HttpConnectionParams.setConnectionTimeout(params, TIME_OUT);
		return client;
	}

	public ImageLoader(final Context context) {
		log = LogManager.getLogger(LogManager.CHANNEL_2);
		if (null == context) {
			throw new IllegalArgumentException();
		}
		// 计算预览图片的大小
		final DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// For example, a 1280x800 screen gives previews 512 high and 320 wide; integer division
		// rounds down.
		previewHeight = dm.heightPixels * 2 / 5;// 高度为屏幕高度的2/5
		previewWidth = dm.widthPixels * 2 / 5; // 宽度为屏幕宽度的2/5

		File appCacheDir = null;
		// External cache is used only when storage is mounted and getExternalCacheDir returns an
		// existing directory; otherwise the internal cache directory is used.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			appCacheDir = context.getExternalCacheDir();
		}
		if (appCacheDir == null || !appCacheDir.exists() || !appCacheDir.isDirectory()) {
			log.warn("没有检测到外部存储空间，使用内部存储空间进行Cache");
			appCacheDir = context.getCacheDir();
		} else {
			log.info("使用外部存储空间Cache");
		}
		cacheDir = new File(appCacheDir, "image");
		final boolean created = cacheDir.mkdirs();
		log.debug(cacheDir.getAbsolutePath() + (created ? " 创建成功" : " 创建失败"));
	}

	/**
	 * Lazy singleton: only the first caller's context builds the instance, and contexts passed on
	 * later calls are ignored.
	 */
	public static synchronized ImageLoader getInstance(final Context context) {
		if (null == instance) {
			instance = new ImageLoader(context);
		}
		return instance;
	}

	/**
	 * Tries progressively cheaper decodes: defaults, then purgeable ARGB_8888, then ARGB_4444,
	 * then subsampled. Each later step runs only when the previous one returned null; an
	 * OutOfMemoryError comes out of decodeImageFile as an Exception and ends the chain.
	 */
	private Bitmap decodeFile(final String absFilename) throws Exception {
		Bitmap ret = decodeImageFile(absFilename, null);
		if (ret == null) {
			// 设置选项
			final BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = false;
			opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
			opts.inDither = false;
			opts.inPurgeable = true;
			ret = decodeImageFile(absFilename, opts);
			if (ret == null) {
				opts.inPreferredConfig = Bitmap.Config.ARGB_4444;
				ret = decodeImageFile(absFilename, opts);
				if (ret == null) {
					opts.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(absFilename, opts);
					int sampleSize = 1;
					// 缩小到不超过4194304个像素
					while (opts.outWidth * opts.outHeight / sampleSize / sampleSize > 4194304) {
						sampleSize *= 2;
					}
					opts.inSampleSize = sampleSize;
					opts.inJustDecodeBounds = false;
					ret = decodeImageFile(absFilename, opts);
				}
			}
		}
		return ret;
	}

	/**
	 * Turns an OutOfMemoryError into a checked Exception so callers record it as an error, and
	 * requests garbage collection after every attempt, whether or not it succeeded.
	 */
	private Bitmap decodeImageFile(final String absFilename, final BitmapFactory.Options ops)
		throws Exception {
		Bitmap ret = null;
		try {
			ret = BitmapFactory.decodeFile(absFilename, ops);
		} catch (final java.lang.OutOfMemoryError err) {
			throw new Exception(err);
		} finally {
			System.gc();
		}
		return ret;
	}

	public File getCacheFile(String url) {
		return new File(getHexDigestPath(url));
	}
	/**
	 * 获取到Cache文件
	 */
	public File getCacheNewFile(final String path) {
		// When external storage is mounted, the file goes under the external storage root instead
		// of cacheDir; the extension is .gif when the URL contains .gif and .jpg otherwise.
		String buf = this.cacheDir.getAbsolutePath() + "/" + Md5Util.md5(path);
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			buf = Environment.getExternalStorageDirectory().getAbsolutePath() + "/sina/weibo-pad/img"
				+ "/" + Md5Util.md5(path);
		}
		if (path.contains(".gif")) {
			buf += ".gif";
		} else {
			buf += ".jpg";
		}

		return new File(buf);
	}

	/**
	 * 根据URL获取到其保存cache的绝对路径
	 *
	 * @param path
	 *            缓存对象的URL
	 * @return 缓存文件的绝对路径
	 */
	private String getHexDigestPath(final String path) {
		// Cache path used by both loaders: cacheDir plus the Md5Util.md5 value of the URL plus
		// .dat, so one URL always maps to one file.
		return this.cacheDir.getAbsolutePath() + "/" + Md5Util.md5(path) + ".dat";
	}

	public void getLargeBitmap(final ResultCallback callBack,
		final PositionListener2 pbCallback, final String url) {
		new AsyncTask<Void, Integer, Object>() {
			private Throwable throwable;

			@Override
			protected Object doInBackground(final Void... params) {
				final File file = new File(getHexDigestPath(url));
				// An empty file counts as a miss, so a zero-length leftover is downloaded again.
				if (!file.exists() || file.length() == 0) {
					HttpClient client = null;
					InputStream is = null;
					OutputStream os = null;
					try {
						client = ImageLoader.getHttpClient();
						final HttpGet httpGet = new HttpGet(url);
						final HttpResponse httpResponse = client.execute(httpGet);
						// Any non-200 status becomes an IOException before the cache file is
						// opened, so an error response body is not written to the cache here.
						if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
							throw new IOException("HTTP " + httpResponse.getStatusLine().getStatusCode() + ": " + url);
						}
						is = httpResponse.getEntity().getContent();
						os = FileUtils.openOutputStream(file);
						if (null != pbCallback) {
							pbCallback.onPositionChanged(10);
						}
						process(is, os, pbCallback, httpResponse.getEntity().getContentLength());
					} catch (final IOException e) {
						throwable = e;
						IOUtils.closeQuietly(os);
						file.delete();
					} finally {
						IOUtils.closeQuietly(is);
						IOUtils.closeQuietly(os);
						if (client != null) {
							ImageLoader.closeClient(client);
						}
					}
				}
				if (file.exists()) {
					if (null != pbCallback) {
						pbCallback.onPositionChanged(100);
					}
					// GIFs are returned as an undecoded stream; the mark limit covers the whole
					// file, so a consumer can reset to the start after reading it all.
					final boolean isGif = url.contains("gif");
					if (isGif) {
						try {
							final InputStream is = new BufferedInputStream(new FileInputStream(file));
							is.mark((int) (file.length() + 0.5f));
							return is;
						} catch (final FileNotFoundException e) {
							throwable = e;
						}
					} else {
						try {
							return decodeFile(getHexDigestPath(url));
						} catch (final Exception e) {
							throwable = e;
						}
					}
				}
				return null;
			}

			@Override
			protected void onPostExecute(final Object result) {
				// throwable is set only in doInBackground and cleared after reporting, so a null
				// result with no exception still goes to onResult.
				if (throwable == null) {
					callBack.onResult(result);
				} else {
					callBack.onError(throwable);
					throwable = null;
				}
				super.onPostExecute(result);
			}

		}.execute();
	}

	/**
	 * Download preview image
	 *
	 * @param callBack
	 *            callback
	 * @param url
	 *            the uri to load
	 */
	public void getPreviewBitmap(final ResultCallback callBack, final String url) {
		new AsyncTask<Void, Integer, Bitmap>() {
			private Throwable throwable;

			@Override
			protected Bitmap doInBackground(final Void... params) {
				final File file = new File(getHexDigestPath(url));
				// On a miss the response body goes through processPreview, which writes the scaled
				// PNG to this file; a hit skips the network entirely.
				if (!file.exists() || file.length() == 0) {
					HttpClient client = null;
					InputStream is = null;
					OutputStream os = null;
					try {
						client = ImageLoader.getHttpClient();
						final HttpGet httpGet = new HttpGet(url);
						final HttpResponse httpResponse = client.execute(httpGet);
						os = FileUtils.openOutputStream(file);
						is = httpResponse.getEntity().getContent();
						processPreview(is, os, url);
					} catch (final IOException e) {
						throwable = e;
					} finally {
						IOUtils.closeQuietly(is);
						IOUtils.closeQuietly(os);
						if (client != null) {
							ImageLoader.closeClient(client);
						}
					}
				}
				final BitmapFactory.Options ops = new BitmapFactory.Options();
				ops.inDither = false;
				ops.inPurgeable = true;
				ops.inJustDecodeBounds = false;
				return BitmapFactory.decodeFile(file.getAbsolutePath(), ops);
			}

			@Override
			protected void onPostExecute(final Bitmap result) {
				if (result != null) {
					callBack.onResult(result);
				} else {
					callBack.onError(throwable);
					throwable = null;
				}
				super.onPostExecute(result);
			}
		}.execute();
	}

	private void process(final InputStream is, final OutputStream os,
		final PositionListener2 pbCallback, final long contentLength)
		throws IOException {
		final byte[] bytes = new byte[BLOCK_SIZE];
		long curAllocSize = 0;
		// A content length of 0 is replaced by 1 to avoid dividing by zero; an unknown length of
		// -1 makes the ratio negative, and that is clamped to 0.
		final long totalSize = contentLength == 0 ? 1 : contentLength;
		for (;;) {
			final int read = is.read(bytes);
			if (read == -1) {
				break;
			} else {
				curAllocSize += read;
				if (null != pbCallback) {
					// Progress runs from 10 to 100: 10 is reported before copying starts, and
					// copying adds up to 90. With 2048 bytes expected and 1024 read, alloc is 50
					// and 60 is reported.
					int alloc = (int) ((curAllocSize / (double) totalSize) * 100);
					if (alloc < 0) {
						alloc = 0;
					} else if (alloc > 90) {
						alloc = 90;
					}
					pbCallback.onPositionChanged(alloc + 10);
				}
				os.write(bytes, 0, read);
			}
		}
		os.flush();
	}

	// 不使用异步去缩放图片
	private void processPreview(final InputStream inputStream, final OutputStream outputStream,
		final String path) throws IOException {
		// A random suffix from 1 to 100 usually keeps concurrent previews of the same URL from
		// sharing one temp file.
		final String tmp = Md5Util.md5(path) + (int) (Math.random() * 100 + 1) + ".tmp";
		final File tmpFile = new File(cacheDir, tmp);
		FileUtils.forceMkdir(tmpFile.getParentFile());
		FileUtils.copyInputStreamToFile(inputStream, tmpFile);

		final BitmapFactory.Options ops = new BitmapFactory.Options();
		ops.inDither = false;
		ops.inPurgeable = true;
		ops.inSampleSize = 2;
		ops.inJustDecodeBounds = false;
		final String absolutePath = tmpFile.getAbsolutePath();
		Bitmap bitmap = BitmapFactory.decodeFile(absolutePath, ops);
		if (null == bitmap) {
			tmpFile.delete();
			throw new IOException("解析失败: " + absolutePath);
		}
		Bitmap target = null;
		try {
			// Scaling ignores the aspect ratio, so every preview is stretched to exactly
			// previewWidth by previewHeight.
			target = Bitmap.createScaledBitmap(bitmap, previewWidth, previewHeight, false);
		} catch (final OutOfMemoryError e) {
			target = null;
			System.gc();
		}
		// When scaling ran out of memory, the else branch, like the decode check above, deletes
		// the temp file and throws IOException, which the caller records as the task's error.
		if (null != target) {
			// 写到缓存文件
			target.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
			outputStream.flush();
			inputStream.close();
			outputStream.close();
			if (null != bitmap) {
				bitmap.recycle();
			}
			if (null != target) {
				target.recycle();
			}
			tmpFile.delete();
		} else {
			bitmap.recycle();
			tmpFile.delete();
			throw new IOException("解析失败: " + absolutePath);
		}
	}
}
