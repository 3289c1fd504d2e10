package com.sina.weibotab.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.sina.weibotab.ApiServer;
import com.sina.weibotab.Callback;
import com.sina.weibotab.Weibo;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageCacheTest {

    @Test
    public void avatarIsFetchedProcessedAndThenServedFromTheCaches() throws Exception {
        Weibo app = (Weibo) RuntimeEnvironment.getApplication();
        String url = ApiServer.shared().baseUrl().replace("/2/", "/img/50/u1001.png");
        ImageRequest request = new ImageRequest(102, 75, 65, url, ImageProcessor.createSmallAvatarProcessor(app, -1));
        final Object[] delivered = new Object[2];
        Callback callback = new Callback() {
            public void onResult(int requestId, Object bitmap) {
                delivered[0] = requestId;
                delivered[1] = bitmap;
            }

            public boolean isEnabled() {
                return true;
            }

            public void onError(int requestId, Throwable error) {
                delivered[1] = error;
            }
        };

        assertNull(app.getImage(request, null, callback));
        long end = System.currentTimeMillis() + 15000;
        while (delivered[1] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        Bitmap fetched = (Bitmap) delivered[1];
        assertEquals(102, delivered[0]);
        assertEquals(70, fetched.getWidth());
        assertEquals(60, fetched.getHeight());
        assertSame(fetched, app.getImage(request, null, callback));
        assertTrue(new File(ImageCacheManager.getInstance(app).getCache().getCacheDir(), request.getCacheKey()).exists());
    }
}
