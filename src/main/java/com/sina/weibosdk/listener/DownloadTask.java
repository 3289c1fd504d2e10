/*
 * Holds the changing status of one download (state, progress and file path) next to the
 * CacheRequest it was made for. The three status values are read and written under the object's
 * lock, so a download thread and listener callbacks see consistent values.
 */
package com.sina.weibosdk.listener;

import com.sina.weibosdk.cache.CacheRequest;

/**
 * DownloadTask is the downloading information.  
 */
public class DownloadTask {

	private CacheRequest settings;
	
	/**
	 * Every task begins in START until a caller moves it on with setState.
	 */
	private DownloadState state = DownloadState.START;
	private int progress;
	private String filePath;
	
	public DownloadTask(CacheRequest settings) {
		this.settings = settings;
	}
	
	public synchronized DownloadState getState() {
		return state;
	}
	public synchronized void setState(DownloadState state) {
		this.state = state;
	}
	public synchronized int getProgress() {
		return progress;
	}
	public synchronized void setProgress(int progress) {
		this.progress = progress;
	}
	public synchronized String getFilePath() {
		return filePath;
	}
	public synchronized void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public CacheRequest getSettings() {
		return settings;
	}
	
}
