/*
 * Callbacks for the stages of a download, each passing the DownloadState; onError also receives a
 * WeiboException.
 */
package com.sina.weibosdk.download;

import com.sina.weibosdk.exception.WeiboException;

public interface IDownloadCallback {

    public void onStart(DownloadState ds);
        
    public void onProgress(DownloadState ds);
    
    public void onError(DownloadState ds, WeiboException e);
    
    public void onFinish(DownloadState ds);
}
