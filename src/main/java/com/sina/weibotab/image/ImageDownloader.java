/*
 * Contract for fetching a request into a file with progress reporting and for cancelling that
 * fetch; TIMEOUT_MS is in milliseconds.
 */
package com.sina.weibotab.image;

import java.io.File;
import java.io.IOException;

public interface ImageDownloader {

	public void download(ImageRequest request,
			ProgressCallback callback, File file)
			throws IOException;

	public void cancel();

	static final int TIMEOUT_MS = 30000;
}
