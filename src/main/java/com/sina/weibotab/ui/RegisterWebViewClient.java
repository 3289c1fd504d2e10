/*
 * Drives the registration web view. Every non-empty link loads inside the same view. When a page
 * whose URL contains the activity's home URL starts, the view is hidden and the URL's parameters
 * are read. If uid or gsid is missing, those values go to the logon screen. Otherwise the app logs
 * in with them, and the result reaches the held login callback. SSL errors cancel the load.
 */
package com.sina.weibotab.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sina.weibotab.Weibo;

import java.util.Set;

import dornerix.StringUtils;

class RegisterWebViewClient extends WebViewClient {
	final ActivityRigister activity;
	/** Weibo keeps only a weak reference to a request's callback */
	private final RegisterLoginCallback loginCallback = new RegisterLoginCallback(this);
	
	RegisterWebViewClient(ActivityRigister activity) {
		super();
		this.activity = activity;
	}
	
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Both branches load the URL in this view and return true, so the web view does not handle
        // it itself. An empty URL returns false and loads normally.
        if (!TextUtils.isEmpty(url)) {
            if (url
                    .contains(activity.homeUrl)) {
                view.loadUrl(url);
            } else {
                view.loadUrl(url);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (!TextUtils.isEmpty(url)
                && url.contains(activity.homeUrl)) {
            activity.webView.setVisibility(View.GONE);
            // Each known key overwrites its empty-string default, and unknown keys are ignored. A
            // key that is absent leaves its field empty.
            Bundle bundle = ActivityRigister.parseUrl(url);
            Set<String> keys = bundle.keySet();
            String uid = "";
            String user = "";
            String gsid = "";
            String oauth_t = "";
            String oauth_ts = "";
            String nickName = "";
            for (String key : keys) {
                if (key.equals("uid")) {
                    uid = bundle.getString(key);
                }
                if (key.equals("nickname")) {
                    nickName = bundle.getString(key);
                }
                if (key.equals("user")) {
                    user = bundle.getString(key);
                }
                if (key.equals("oauth_t")) {
                    oauth_t = bundle.getString(key);
                }
                if (key.equals("oauth_ts")) {
                    oauth_ts = bundle.getString(key);
                }
                if (key.equals("gsid")) {
                    gsid = bundle.getString(key);
                }
            }

            // Without both uid and gsid there is nothing to log in with, so the logon screen gets
            // the partial values under the action ACTION_REGISER, and this screen closes.
            if (StringUtils.isEmpty(uid) || StringUtils.isEmpty(gsid)) {
                Intent intent = new Intent(activity.getApplicationContext(), ActivityLogon.class);
                intent.putExtra("NICKNAME", nickName);
                intent.putExtra("USERID", uid);
                intent.putExtra("USER", user);
                intent.putExtra("GSID", gsid);
                intent.setAction("ACTION_REGISER");
                activity.startActivity(intent);
                activity.finish();
            } else {
                Weibo app = (Weibo) activity
                        .getApplication();
                // 111 is passed as the request id. On a result, the held callback opens the main
                // activity and finishes this one.
                app.loginWithGsid(111, loginCallback, uid, gsid, "", "");

            }
            // The toast shows in both branches, each time a home-URL page starts.
            activity.app.showToast("新用户注册成功");

        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                   SslError error) {
        // Cancelling refuses any page whose certificate check fails instead of going on.
        handler.cancel();
    }
}
