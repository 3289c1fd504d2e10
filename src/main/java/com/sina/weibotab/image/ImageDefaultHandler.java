/*
 * Copies an image stream to the output unchanged in 512-byte blocks, reporting progress from 10 to
 * 100 on the callback as bytes arrive.
 */
package com.sina.weibotab.image;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageDefaultHandler extends ImageHandler {
    private static final int BLOCK_SIZE = 512;

    @Override
    public void process(InputStream is, OutputStream os, ProgressCallbackImpl callback) throws IOException {
        int len = -1;
        byte[] buffer = new byte[BLOCK_SIZE];
        long download = 0;
        int progress = 10;
        while ((len = is.read(buffer)) != -1) {
            download += len;
            if (callback != null) {
                // Maps bytes read to 0–90, then adds 10. With a size of 1000 and 512 bytes read,
                // 512/1000*90 gives 46, reported as 56. A size of 0 makes the quotient infinite,
                // which is clamped to 90, so 100 is reported.
                progress = (int) ((double) download / (double) callback.getSize() * 90);
                if (progress < 0)
                    progress = 0;
                else if (progress > 90)
                    progress = 90;
                callback.updateProgress(progress + 10);
            }
            os.write(buffer, 0, len);
        }
        if (callback != null) {
            callback.updateProgress(100);
        }
        os.flush();

    }
}
