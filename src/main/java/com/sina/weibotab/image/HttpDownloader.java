/*
 * Downloads a request's URL with its own Apache HttpClient and streams the body through the
 * request's ImageProcessor into the target file. The client's connection manager is shut down
 * after each download and on cancel, so one instance serves a single download.
 */
package com.sina.weibotab.image;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.http.HttpEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class HttpDownloader implements ImageDownloader {
	private final HttpClient httpClient = new DefaultHttpClient();

	@Override
	public void download(ImageRequest request,
			ProgressCallback callback, File file)
			throws IOException {
		// Both the connect and read timeouts are ImageDownloader.TIMEOUT_MS, 30 seconds.
		HttpParams params = this.httpClient.getParams();
		HttpConnectionParams.setConnectionTimeout(params, ImageDownloader.TIMEOUT_MS);
		HttpConnectionParams.setSoTimeout(params, ImageDownloader.TIMEOUT_MS);
		HttpGet httpGet = new HttpGet(request.getUrl());
		InputStream input = null;
		FileOutputStream output = null;
		try {
			HttpEntity entity = this.httpClient.execute(httpGet).getEntity();
			if (callback != null) {
				callback.setProgress(10);
			}

			input = entity.getContent();

			if (callback != null) {
				// A missing or non-positive length is stored as -1, which the processors turn into
				// a flat progress of 10.
				callback.setContentLength(entity.getContentLength());
			}

			// Commons IO creates any missing parent directories, and throws if the path is a
			// directory.
			output = FileUtils.openOutputStream(file);

			request.getProcessor().process(input,
					output, callback);
		} finally {
			IOUtils.closeQuietly(input);
			IOUtils.closeQuietly(output);

			this.httpClient.getConnectionManager().shutdown();
		}
	}

	@Override
	public void cancel() {
		this.httpClient.getConnectionManager().shutdown();
	}
}
