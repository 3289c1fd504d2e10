/*
 * Defines the request contract that the SDK's network code calls. get and post return the response
 * body as text. execute sends a URL's data to a cache request and reports progress to a listener.
 */
package com.sina.weibosdk.net;

import android.os.Bundle;

import com.sina.weibosdk.cache.CacheRequest;
import com.sina.weibosdk.exception.WeiboException;
import com.sina.weibosdk.exception.WeiboIOException;
import com.sina.weibosdk.exception.WeiboInterruptException;
import com.sina.weibosdk.listener.DownloadListener;
import com.sina.weibosdk.task.InterruptGuard;

import java.util.List;

public abstract class AbstractRequest {

	public abstract String get(String url,Bundle params,InterruptGuard interruptor) throws WeiboException;

	/**
	 * files is a raw List; BaseHttpClient passes it on as a list of FormFile entries.
	 */
	public abstract String post(String url,Bundle params,List files,InterruptGuard interruptor) throws WeiboException;

	public abstract void execute(String url,CacheRequest cacheRequest,DownloadListener listener,InterruptGuard interruptor) throws WeiboIOException, WeiboInterruptException;
}
