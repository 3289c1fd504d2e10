/*
 * Asks weibo.network.saveLargeImage to store the image at path, passes the returned file to
 * Media.scanning, then hands the saved path, or the exception, to the weak reference's target
 * under requestId.
 */
package com.sina.weibotab;

import android.net.Uri;

import dornerix.android.app.Media;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Saves a large image and reports the path of the saved file.
 */
class SaveImageTask extends PriorityTask {

    final Weibo weibo;

    private final WeakReference reference;

    private final String path;

    private final int requestId;

    SaveImageTask(Weibo weibo, WeakReference reference, String path,
            int requestId) {
        super(weibo);
        this.weibo = weibo;
        this.reference = reference;
        this.path = path;
        this.requestId = requestId;
    }

    @Override
    int getPriority() {
        return 0;
    }

    @Override
    public void run() {
        if (weibo.isCallbackInvalid(reference))
            return;

        try {
            String result = weibo.network.saveLargeImage(path);
            File file = new File(result);

            // Scanning runs before deliverResult, so if it throws, the target gets that exception
            // with the flag false instead of the path.
            Media.scanning(weibo, Uri.fromFile(file));
            weibo.deliverResult(reference, requestId, result, true);
        } catch (Exception e) {
            weibo.deliverResult(reference, requestId, e, false);
        }
    }
}
