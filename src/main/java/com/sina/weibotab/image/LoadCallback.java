/*
 * Listener for one image load, identified by request code and URL; ProgressCallback posts every
 * event to the Handler it returns.
 */
package com.sina.weibotab.image;

import android.os.Handler;

public interface LoadCallback {

	public void onCancel(int jobId, String url);

	public void onFailure(int jobId, String url,
			Throwable cause);

	public void onProgress(int jobId, String url, int progress);

	public void onSuccess(int jobId, String url);

	public Handler getHandler();
}
