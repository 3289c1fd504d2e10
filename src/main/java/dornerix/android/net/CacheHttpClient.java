/*
 * Android-side subclass whose File and String constructors pass straight to the base client. The
 * Context constructors use the app's cache directory as the cache location.
 */
package dornerix.android.net;

import android.content.Context;

import java.io.File;

import dornerix.net.CacheTask;

/**
 * @see dornerix.net.CacheHttpClient
 */
public class CacheHttpClient extends dornerix.net.CacheHttpClient {

	public CacheHttpClient(File cacheDir, CacheTask task) {
		super(cacheDir, task);
	}

	public CacheHttpClient(File cacheDir) {
		super(cacheDir);
	}

	public CacheHttpClient(String cacheDir, CacheTask task) {
		super(cacheDir, task);
	}

	public CacheHttpClient(String cacheDir) {
		super(cacheDir);
	}

	public CacheHttpClient(Context ctx) {
		this(ctx.getCacheDir());
	}

	public CacheHttpClient(Context ctx, CacheTask task) {
		this(ctx.getCacheDir(), task);
	}
}
