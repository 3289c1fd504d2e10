package com.sina.weibotab.image;

import b.a.b.k_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class HttpDownloader implements ImageDownloader {
	private final b.a.b.b.f httpClient = new b.a.b.f.b.h();

	@Override
	public void download(ImageRequest paramImageRequest,
			ProgressCallback paramProgressCallback, File paramFile)
			throws IOException {
		b.a.b.i.i localHttpParams = this.httpClient.a();
		b.a.b.i.h.a(localHttpParams, ImageDownloader.TIMEOUT_MS);
		b.a.b.i.h.d(localHttpParams, ImageDownloader.TIMEOUT_MS);
		b.a.b.b.b.d localHttpGet = new b.a.b.b.b.d(paramImageRequest.getUrl());
		k_2 localHttpResponse = this.httpClient.a(localHttpGet).b();
		if (paramProgressCallback != null) {
			paramProgressCallback.setProgress(10);
		}

		InputStream localInputStream = localHttpResponse.f();

		if (paramProgressCallback != null) {
			paramProgressCallback.setContentLength(localHttpResponse.c());
		}

		FileOutputStream localFileOutputStream = com.a.a.g.m(paramFile);

		paramImageRequest.getProcessor().process(localInputStream,
				localFileOutputStream, paramProgressCallback);

		com.a.a.g.a(localInputStream);
		com.a.a.g.a(localFileOutputStream);

		this.httpClient.b().c();
	}

	@Override
	public void cancel() {
		this.httpClient.b().c();
	}
}
