/*
 * Starts image loads for a SinaImageView by message code. Code 100 loads the preview from
 * placeholderUrl, and code 101 loads the large image from imageUrl with separate error and result
 * callbacks. StaticImageCallback posts 101 500 ms after showing its bitmap, and other codes are
 * ignored.
 */
package com.sina.weibotab.ui;

import android.os.Handler;
import android.os.Message;

class ImageHandler extends Handler {
    final SinaImageView view;

    ImageHandler(SinaImageView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 100:
            view.app.getImageLoader(view.getContext()).getPreviewBitmap(view.loadSuccessCallback,
                    view.placeholderUrl);
            break;

        case 101:
            view.app.getImageLoader(view.getContext()).getLargeBitmap(view.loadErrorCallback,
                    view.imageCallback, view.imageUrl);
            break;

        default:
            break;
        }
    }
}
