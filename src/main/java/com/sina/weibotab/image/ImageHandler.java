/*
 * Base for stream processors that turn a downloaded image stream into the stored file. Static
 * factories supply the default copier, a rotating handler and portrait handlers of several sizes,
 * and each factory returns a new instance.
 */
package com.sina.weibotab.image;

import android.content.Context;

import com.sina.debug.Log;
import com.sina.weibotab.LogFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class ImageHandler {
    protected Log log = LogFactory.getInstance(2);

    public static ImageHandler getBigPortrait(Context context, int verifyType) {
        return new ImagePortraitHandler(context, 100, 90, 8, verifyType);
    }

    public static ImageHandler getOversizedPortrait(Context context, int verifyType) {
        return new ImagePortraitHandler(context, 180, 180, 8, verifyType);
    }

    public static ImageHandler getDefault() {
        return new ImageDefaultHandler();
    }

    public static ImageHandler getPortrait(Context context, int verifyType) {
        return new ImagePortraitHandler(context, 70, 60, 8, verifyType);
    }

    public static ImageHandler getLeftBarPortrait(Context context, int verifyType) {
        // Uses the same sizes as getPortrait and differs only in the fourth argument, 0 instead of
        // 8.
        return new ImagePortraitHandler(context, 70, 60, 0, verifyType);

    }

    public static ImageHandler getRotate() {
        return new ImageRotateHandler();
    }

    abstract public void process(InputStream is, OutputStream os, ProgressCallbackImpl callback) throws IOException;

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o != null) {
            if (o == this) {
                result = true;
            } else if (this.hashCode() == o.hashCode()) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        return this.getClass().hashCode();
    }
}
