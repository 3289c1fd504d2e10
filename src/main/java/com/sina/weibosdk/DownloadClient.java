/*
 * Client for file downloads, holding the HTTP client that SdkClientFactory gives it. No screen asks the
 * factory for one; the app loads its pictures through com.sina.weibotab.image.
 */
package com.sina.weibosdk;

import android.content.Context;

import com.sina.weibosdk.net.AbstractRequest;

public class DownloadClient {

	private final Context context;

	private AbstractRequest httpClient;

	public DownloadClient(Context context) {
		this.context = context;
	}

	public void setHttpClient(AbstractRequest httpClient) {
		this.httpClient = httpClient;
	}
}
