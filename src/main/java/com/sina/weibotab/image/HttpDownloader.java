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
	public void download(ImageRequest paramImageRequest,
			ProgressCallback paramProgressCallback, File paramFile)
			throws IOException {
		HttpParams localHttpParams = this.httpClient.getParams();
		HttpConnectionParams.setConnectionTimeout(localHttpParams, ImageDownloader.TIMEOUT_MS);
		HttpConnectionParams.setSoTimeout(localHttpParams, ImageDownloader.TIMEOUT_MS);
		HttpGet localHttpGet = new HttpGet(paramImageRequest.getUrl());
		InputStream localInputStream = null;
		FileOutputStream localFileOutputStream = null;
		try {
			HttpEntity localHttpResponse = this.httpClient.execute(localHttpGet).getEntity();
			if (paramProgressCallback != null) {
				paramProgressCallback.setProgress(10);
			}

			localInputStream = localHttpResponse.getContent();

			if (paramProgressCallback != null) {
				paramProgressCallback.setContentLength(localHttpResponse.getContentLength());
			}

			localFileOutputStream = FileUtils.openOutputStream(paramFile);

			paramImageRequest.getProcessor().process(localInputStream,
					localFileOutputStream, paramProgressCallback);
		} finally {
			IOUtils.closeQuietly(localInputStream);
			IOUtils.closeQuietly(localFileOutputStream);

			this.httpClient.getConnectionManager().shutdown();
		}
	}

	@Override
	public void cancel() {
		this.httpClient.getConnectionManager().shutdown();
	}
}
