package com.sina.weibotab;

import android.graphics.Bitmap;

import com.sina.weibotab.image.ImageRequest;
import com.sina.weibotab.image.LoadCallback;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;

/**
 * Callable to perform action of getting a bitmap and notifying a requesting caller when it's done.
 */
class BitmapLoadCallable implements Callable<Void> {
    
    final NetworkExecutor executor;
    
    private final WeakReference callbackRef;
    
    private final ImageRequest request;
    
    private final LoadCallback callback;

    /**
     * Creates a new BitmapLoadCallable instance.
     * 
     * @param callbackRef The callback to invoke when data is retrieved or failure occurs.
     * @param request The image request.
     * @param callback Passed to the bitmap cache together with the request.
     */
    BitmapLoadCallable(NetworkExecutor executor, WeakReference callbackRef, ImageRequest request, LoadCallback callback) {
        this.executor = executor;
        this.callbackRef = callbackRef;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public Void call() throws InterruptedException {
        return loadAndNotify();
    }

    public Void loadAndNotify() throws InterruptedException {
        if (!executor.checkCallbackState(callbackRef)) {

            try {
                // 本地读取
                Bitmap cachedBitmap = executor.cacheManager.getCache().loadBitmap(request, callback);

                if (cachedBitmap != null) {
                    executor.doCallback(callbackRef, request.getRequestCode(), cachedBitmap, true);
                } else {
                    executor.doCallback(callbackRef, request.getRequestCode(), new IOException(), false);
                }

            } catch (IOException e) {
                e.printStackTrace();
                executor.doCallback(callbackRef, request.getRequestCode(), e, false);
                throw new InterruptedException();
            }
        }

        return null;
    }
}
