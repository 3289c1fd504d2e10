/*
 * Keeps one process-wide factory bound to the Context of the first getInstance call. It builds
 * the API client, image-loader and download clients, and each one gets its own new FallbackHttpClient on that same
 * context.
 */
package com.sina.weibosdk;

import android.content.Context;

public final class SdkClientFactory {

    private static SdkClientFactory instance = null;

    private Context context = null;

    private SdkClientFactory(Context context) {
        this.context = context;
    }

    /**
     * The context is used only on the first call; later calls return the existing factory and
     * ignore their argument.
     */
    public static synchronized SdkClientFactory getInstance(Context context) {
        if (instance == null) {
            instance = new SdkClientFactory(context);
        }
        return instance;
    }

    /**
     * The API client, on its own FallbackHttpClient.
     */
    public SdkClient createClient() {
        return new SdkClient(new com.sina.weibosdk.net.FallbackHttpClient(context));
    }

    public ImageLoaderClient createImageLoader() {
        ImageLoaderClient loader = new ImageLoaderClient(context);
        loader.setHttpClient(new com.sina.weibosdk.net.FallbackHttpClient(context));
        return loader;
    }

    public DownloadClient createDownloader() {
        DownloadClient loader = new DownloadClient(context);
        loader.setHttpClient(new com.sina.weibosdk.net.FallbackHttpClient(context));
        return loader;
    }

}
