/*
 * Defines the transport contract for the network layer: get and post return the response body as a
 * string, while download takes a cache strategy and a callback and returns nothing. Each method
 * reports failure as WeiboException.
 */
package com.sina.weibosdk.net;

import android.os.Bundle;

import com.sina.weibosdk.cache.CacheStrategy;
import com.sina.weibosdk.download.IDownloadCallback;
import com.sina.weibosdk.entity.FormFile;
import com.sina.weibosdk.exception.WeiboException;
import com.sina.weibosdk.task.WeiboAssert;

import java.util.List;

public abstract class HttpEngine {

    public abstract String get(String url, Bundle bundle, WeiboAssert assertx) throws WeiboException;

    public abstract String post(String url, Bundle bundle, List<FormFile> formFiles, WeiboAssert assertx) throws WeiboException;

    public abstract void download(String url, CacheStrategy cacheStrategy, IDownloadCallback callback, WeiboAssert assertx) throws WeiboException;
}
