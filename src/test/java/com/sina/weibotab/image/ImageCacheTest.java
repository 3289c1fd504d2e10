package com.sina.weibotab.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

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
    public void avatarIsFetchedOnceProcessedAndServedFromTheCaches() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(50, 50, BufferedImage.TYPE_INT_RGB), "png", png);
        final byte[] body = png.toByteArray();
        final AtomicInteger hits = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/avatar.png", exchange -> {
            hits.incrementAndGet();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        Context app = RuntimeEnvironment.getApplication();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/avatar.png";
        ImageRequest request = new ImageRequest(102, 75, 65, url, ImageProcessor.createSmallAvatarProcessor(app, -1));
        BaseImageCache cache = ImageCacheManager.getInstance(app).getCache();
        try {
            Bitmap fetched = cache.loadBitmap(request, null);
            assertEquals(70, fetched.getWidth());
            assertEquals(60, fetched.getHeight());
            assertSame(fetched, cache.getBitmap(request));
            cache.clearMemory();
            assertEquals(70, cache.loadBitmap(request, null).getWidth());
            assertEquals(1, hits.get());
        } finally {
            server.stop(0);
        }
    }
}
