/*
 * Receives start, progress, finish and error notices for an image load, each tagged with a type
 * and URL, and supplies a Handler.
 */
package com.sina.weibotab.image;

import android.os.Handler;

public interface IProgressCallback {

	public Handler getHandler();

	public void onStart(int type, String url);

	public void onFinish(int type, String url);

	public void onUpdateProgress(int type, String url, int progress);

	public void onError(final int type, final String url, Throwable cause);

}
