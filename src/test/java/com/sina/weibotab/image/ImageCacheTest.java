/*
 * Both tests share one Callback that writes the request id and the result or error into a two-slot
 * array, and awaitDelivery polls that array while idling the main looper. The first loads a small
 * avatar through app.getImage: the first call misses, and the later checks find the bitmap in
 * memory and on disk. The second loads an original picture through ImageLoader, then saves it with
 * saveLargeImage and compares the saved bytes with the cached file.
 */
package com.sina.weibotab.image;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.sina.weibotab.ApiServer;
import com.sina.weibotab.Callback;
import com.sina.weibotab.ImageLoader;
import com.sina.weibotab.Weibo;
import com.sina.weibotab.ui.ResultCallback;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Avatars and pictures from the stand-in server: loaded and cached, and an original saved to the device. */
@RunWith(RobolectricTestRunner.class)
public class ImageCacheTest {

    private final Weibo app = (Weibo) RuntimeEnvironment.getApplication();

    /**
     * Slot 0 holds the request id, written only by onResult. Slot 1 holds the result or error, and
     * a non-null slot 1 marks a delivery.
     */
    private final Object[] delivered = new Object[2];

    private final Callback callback = new Callback() {
        public void onResult(int requestId, Object result) {
            delivered[0] = requestId;
            delivered[1] = result;
        }

        public boolean isEnabled() {
            return true;
        }

        public void onError(int requestId, Throwable error) {
            delivered[1] = error;
        }
    };

    /**
     * Waits up to 15 s, then returns slot 1 and clears it so the next call waits for a new
     * delivery. On timeout it returns null. Slot 0 is never cleared.
     */
    private Object awaitDelivery() throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (delivered[1] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Object result = delivered[1];
        delivered[1] = null;
        return result;
    }

    private String image(String path) throws Exception {
        // Replaces the "/2/" API segment of the base URL with "/img/" plus the path, so ".../2/"
        // becomes ".../img/50/u1001.png" on the same server.
        return ApiServer.shared().baseUrl().replace("/2/", "/img/" + path);
    }

    @Test
    public void avatarIsFetchedProcessedAndThenServedFromTheCaches() throws Exception {
        // The request asks 75 and 65 but the processor returns a 70x60 bitmap, so the bitmap's
        // size is set by the processor, not by the request's numbers.
        ImageRequest request = new ImageRequest(102, 75, 65, image("50/u1001.png"),
                ImageProcessor.createSmallAvatarProcessor(app, -1));

        // With nothing cached, the first call returns null and the bitmap arrives later through
        // the callback, tagged with request id 102.
        assertNull(app.getImage(request, null, callback));
        Bitmap fetched = (Bitmap) awaitDelivery();

        assertEquals(102, delivered[0]);
        assertEquals(70, fetched.getWidth());
        assertEquals(60, fetched.getHeight());
        // The second call returns the same Bitmap instance at once, without a callback.
        assertSame(fetched, app.getImage(request, null, callback));
        // The processed image is also stored on disk under the request's cache key.
        assertTrue(new File(ImageCacheManager.getInstance(app).getCache().getCacheDir(), request.getCacheKey()).exists());
    }

    @Test
    public void originalPictureIsSavedToTheDevice() throws Exception {
        String url = image("800/p35100002.png");
        // Fetching the original first puts it in ImageLoader's cache, which the bytes comparison
        // below reads.
        ImageLoader.getInstance(app).getLargeBitmap(new ResultCallback() {
            public void onError(Throwable th) {
                delivered[1] = th;
            }

            public void onResult(Object bitmap) {
                delivered[1] = bitmap;
            }
        }, null, url);
        assertTrue(awaitDelivery() instanceof Bitmap);

        // The delivered result is the path of the saved file, as a String.
        app.saveLargeImage(100, callback, url);
        File saved = new File((String) awaitDelivery());

        // The saved file matches the cached download byte for byte, so the original is saved as
        // fetched, not re-encoded.
        assertArrayEquals(Files.readAllBytes(ImageLoader.getInstance(app).getCacheFile(url).toPath()),
                Files.readAllBytes(saved.toPath()));
    }
}
