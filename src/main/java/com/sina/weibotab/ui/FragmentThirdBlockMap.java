/*
 * Shows a Geo location in a WebView as a map query URL. The URL is built from a host kept in
 * preferences, which defaults to a public map host, followed by "maps?q=" and the first and second
 * coordinates joined by a comma. Without a geo argument the block pops itself and returns early.
 */
package com.sina.weibotab.ui;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.sina.weibosdk.entity.Geo;
import com.sina.weibotab.R;

public class FragmentThirdBlockMap extends AbstractThirdBlockFragment {
    /** 地图页所在的主机, 可由设置改变 */
    public static final String KEY_MAP_SERVER = "KEY_MAP_SERVER";
    private Geo geo;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_thirdblock_map;
    }

    @Override
    public void onActivityCreated(Bundle savedState) {
        Bundle args = getArguments();
        // The early return still calls super.onActivityCreated, as the normal path does at its
        // end.
        if (args == null || (geo = (Geo) args.getSerializable("geo")) == null) {
            popBackStackOnUpdate();
            super.onActivityCreated(savedState);
            return;
        }

        double[] coors = geo.getCoordinates();

        // The stored host has to end with "/" because "maps?q=" is appended directly; with the
        // default host and coordinates 39.9 and 116.4 the URL becomes the host followed by
        // "maps?q=39.9,116.4".
        StringBuffer url = new StringBuffer(weibo.getPreferences()
                .getString(KEY_MAP_SERVER, "http://maps.google.com/")).append("maps?q=");
        url.append(coors[0]).append(",").append(coors[1]);

        WebView web = (WebView) getView().findViewById(R.id.webview);
        WebSettings webSettings = web.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        web.loadUrl(url.toString());
        super.onActivityCreated(savedState);
    }
}
