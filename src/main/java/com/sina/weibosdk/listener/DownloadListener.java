package com.sina.weibosdk.listener;

import com.sina.weibosdk.exception.WeiboException;

/** 
 * DownloadListener is the downloading listener for caller.  
 */
public interface DownloadListener {
	/**
	 * It will be called when start downloading.  
	 */
	public void onStart(DownloadTask task);
	/**
	 * It will be called when there is new progress.  
	 */
	public void onProgress(DownloadTask task);
	/**
	 * It will be called when finish downloading.  
	 */
	public void onFinish(DownloadTask task);
	/**
	 * It will be called when error occur.  
	 */
	public void onError(DownloadTask task, WeiboException e);
}
