/*
 * Makes sure a URL's content is in a local cache file, downloading it when the file is missing or
 * empty, and then hands it to a ResultCallback. The optional progress listener gets 10 before the
 * copy, intermediate positions through copyStream, and 100 once the file exists. A URL containing
 * "gif" produces an open BufferedInputStream over the file; any other URL produces the result of
 * ImageCache.decodeBitmap. The error field is shared between the background step and
 * onPostExecute, and it alone decides whether onResult or onError is called.
 */
package com.sina.weibotab;

import android.os.AsyncTask;

import com.sina.weibotab.ui.PositionListener2;
import com.sina.weibotab.ui.ResultCallback;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 下载图片到文件线程
 */
class FileLoadTask extends AsyncTask<Void, Void, Object> {

    final ImageCache cacheManager;
    
    private final PositionListener2 progressListener;
   
    private final String url;
    
    private final ResultCallback resultCallback;

    private Exception error;

    FileLoadTask(ImageCache cacheManager, String url, PositionListener2 progressListener, ResultCallback callback) {
        this.cacheManager = cacheManager;
        this.url = url;
        this.progressListener = progressListener;
        this.resultCallback = callback;
    }
    
    @Override
    protected Object doInBackground(Void... args) {
        Object result = null;
        
        File cacheFile = new File(cacheManager.getCacheFilePath(url));
        
        // A zero-length file counts as missing, so an earlier empty write is downloaded again.
        if (!cacheFile.exists() || cacheFile.length() == 0) {
            org.apache.http.client.HttpClient httpClient = null;
            InputStream is = null;
            FileOutputStream fos  = null;
            try {
                httpClient = ImageCache.createHttpClient();
                
                org.apache.http.HttpResponse response = httpClient.execute(new org.apache.http.client.methods.HttpGet(url));
                // Only exactly 200 is accepted; a 206 or 304 response is treated as a failure.
                if (response.getStatusLine().getStatusCode() != org.apache.http.HttpStatus.SC_OK) {
                    throw new IOException("HTTP status " + response.getStatusLine().getStatusCode());
                }
                is = response.getEntity().getContent();
                fos = org.apache.commons.io.FileUtils.openOutputStream(cacheFile);
                
                if (progressListener != null) {
                    progressListener.onPositionChanged(10);
                }
                
                // 边读取边写入移位文件缓存
                cacheManager.copyStream(is, fos, progressListener, response.getEntity().getContentLength());
                
            } catch (IOException e) {
                error = e;
                // The output stream is closed before the delete so the file is no longer held
                // open. The second closeQuietly in finally then does nothing harmful.
                org.apache.commons.io.IOUtils.closeQuietly(fos);
                cacheFile.delete();
            } finally {
                org.apache.commons.io.IOUtils.closeQuietly(is);
                org.apache.commons.io.IOUtils.closeQuietly(fos);
                
                if(httpClient != null) {
                    ImageCache.releaseLoader(httpClient);
                }
            }
        }
        
        // After a failed download the file has been deleted, so this block is skipped and result
        // stays null while error is set.
        if (cacheFile.exists()) {
            if (progressListener != null) {
                progressListener.onPositionChanged(100);
            }
          
            // The check is a substring match anywhere in the URL. The returned stream is never
            // closed here, so the callback receiving it owns it.
            if (url.contains("gif")) {
                BufferedInputStream bis = null;
                try {
                    bis = new BufferedInputStream(new FileInputStream(cacheFile));
                    result = bis;
                    // The mark limit equals the file length, for example 5000 for a 5000-byte
                    // file. This lets reset() rewind to the start even after the whole file has
                    // been read.
                    bis.mark((int) (cacheFile.length() + 0.5f));
                } catch (FileNotFoundException e) {
                    error = e;
                }
            } else {
                try {
                    result = cacheManager.decodeBitmap(cacheManager.getCacheFilePath(url));
                } catch (Exception e) {
                    error = e;
                }
            }
            
        }
        
        return result;
    }
    
    @Override
    protected void onPostExecute(Object result) {
       // Only error is checked, so a null result with no error still goes to onResult.
       if (error == null) {
            resultCallback.onResult(result);
       } else {
            resultCallback.onError(error);
       }
        
        super.onPostExecute(result);
    }

}
