/*
 * Lifecycle stages of a DownloadTask, which starts in START.
 */
package com.sina.weibosdk.listener;

/** 
 * Download state.  
 */
public enum DownloadState {
	
	START,
	DOWNLOADING,
	FINISH,
	ERROR
	
}
