/*
 * Fetches an image from a URL into a local cache file, then decodes that file into a Bitmap, all
 * on an AsyncTask worker thread. The path of the cache file comes from the ImageCache for the URL,
 * and a file already on disk is reused without any request. The decoded result goes back on the UI
 * thread through deliverBitmap. deliverBitmap calls onResult for a non-null bitmap and otherwise
 * onError with the exception recorded during the download.
 */
package com.sina.weibotab;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.sina.weibotab.ui.ResultCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * download线程
 */
class DownloadBitmapTask extends AsyncTask<Void, Void, Bitmap> {

    final ImageCache cacheManager;
    
    private final String url;
    
    private final ResultCallback resultCallback;

    /**
     * Set on the worker thread and read later in deliverBitmap. It stays null when the file
     * already existed or only the decoding failed, so onError can receive null.
     */
    private Exception error;

    DownloadBitmapTask(ImageCache cacheManager, String url, ResultCallback resultCallback) {
        this.cacheManager = cacheManager;
        this.url = url;
        this.resultCallback = resultCallback;
    }
    
    @Override
    protected Bitmap doInBackground(Void... args) {
        return loadInBackground(args);
    }
    
    @Override
    protected void onPostExecute(Bitmap result) {
        deliverBitmap(result);
    }
    
    /** 
     * Downloads the image into the cache file if it is missing, then decodes the file.
     */
    protected Bitmap loadInBackground(Void... args) {
        
        File cacheFile = new File(cacheManager.getCacheFilePath(url));
        
        // A file that exists is trusted as the cached image, even if it is empty.
        if (!cacheFile.exists()) {
            org.apache.http.client.HttpClient httpClient = null;
            InputStream is = null;
            FileOutputStream fos = null;
            boolean saved = false;
            try {
                httpClient = ImageCache.createHttpClient();
                
                org.apache.http.HttpResponse response = httpClient.execute(new org.apache.http.client.methods.HttpGet(url));
                int status = response.getStatusLine().getStatusCode();
                // Any status outside 2xx, such as 304 or 404, fails here before the cache file is
                // opened.
                if (status < 200 || status >= 300) {
                    throw new IOException("HTTP status " + status + " for " + url);
                }
                fos = org.apache.commons.io.FileUtils.openOutputStream(cacheFile);
                is = response.getEntity().getContent();
                cacheManager.saveScaledBitmap(is, fos, url);
                saved = true;
                
            } catch (IOException e) {
                error = e;
            } finally {
                org.apache.commons.io.IOUtils.closeQuietly(is);
                org.apache.commons.io.IOUtils.closeQuietly(fos);
                // Deletes a partly written file so that a later call does not treat a truncated
                // download as a cached image.
                if (!saved) {
                    cacheFile.delete();
                }
                
                if(httpClient != null) {
                    ImageCache.releaseLoader(httpClient);
                }
            }
        }
        
        BitmapFactory.Options option = new BitmapFactory.Options();
        option.inDither = false;
        option.inPurgeable = true;
        option.inJustDecodeBounds = false;
        
        // Returns null if the file is missing or cannot be decoded, and deliverBitmap turns that
        // null into onError.
        return BitmapFactory.decodeFile(cacheFile.getAbsolutePath(), option );
    }

    protected void deliverBitmap(Bitmap bitmap) {

        if (bitmap != null) {
            resultCallback.onResult(bitmap);
        } else {
            resultCallback.onError(error);
        }

        super.onPostExecute(bitmap);
    }
}
