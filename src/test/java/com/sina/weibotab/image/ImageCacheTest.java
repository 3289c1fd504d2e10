package com.sina.weibotab.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.sina.weibotab.ApiServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageCacheTest {

    @Test
    public void avatarIsFetchedProcessedAndKeptInMemoryAndOnDisk() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String url = ApiServer.shared().reset().baseUrl().replace("/2/", "/img/50/u1001.png");
        ImageRequest request = new ImageRequest(102, 75, 65, url, ImageProcessor.createSmallAvatarProcessor(app, -1));
        BaseImageCache cache = ImageCacheManager.getInstance(app).getCache();

        Bitmap fetched = cache.loadBitmap(request, null);

        assertEquals(70, fetched.getWidth());
        assertEquals(60, fetched.getHeight());
        assertSame(fetched, cache.getBitmap(request));
        assertTrue(new File(cache.getCacheDir(), request.getCacheKey()).exists());
    }
}
