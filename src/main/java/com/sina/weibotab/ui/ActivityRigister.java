/*
 * Shows the registration web page in a WebView. The host comes from KEY_REGISTER_SERVER in
 * preferences, with a built-in default, and the registration path plus from and wm parameters
 * taken from the application are appended. JavaScript is on and file access is off. The back key
 * walks the page history before leaving, and parseUrl with parseParams turns a URL's query and
 * fragment into a Bundle.
 */
package com.sina.weibotab.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.sina.weibotab.R;
import com.sina.weibotab.Weibo;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;

public class ActivityRigister extends Activity {

	protected static final String EXTRA_OAUTH_TOKEN_SECRET = "OAUTHTS";
	protected static final String EXTRA_OAUTH_TOKEN = "OAUTHT";
	public static final String ACTION_REGISTER = "ACTION_REGISER";
	public static final String EXTRA_USER = "USER";
	public static final String EXTRA_USERID = "USERID";
	public static final String EXTRA_GSID = "GSID";
	public static final String EXTRA_NICKNAME = "NICKNAME";
	WebView webView;
	Weibo app;

	/** 注册页所在的主机, 可由设置改变 */
	public static final String KEY_REGISTER_SERVER = "KEY_REGISTER_SERVER";
	private String registerUrl;
	String homeUrl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		app = (Weibo) getApplicationContext();
		// The stored host must end with a slash, because the paths are appended to it directly.
		String host = app.getPreferences().getString(KEY_REGISTER_SERVER, "https://weibo.cn/");
		registerUrl = host + "dpool/ttt/h5/reg.php?";
		homeUrl = host + "dpool/ttt/h5/home.php";
		
		
		webView = (WebView) findViewById(R.id.webview);
		WebSettings settings = webView.getSettings();
		settings.setAllowFileAccess(false);
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(false);
		settings.setSupportZoom(false);
		settings.setBuiltInZoomControls(false);
		
		webView.setWebViewClient(new RegisterWebViewClient(this));

		StringBuffer sb = new StringBuffer();
		sb.append(registerUrl);
		
		sb.append("from=").append(app.getFrom()).append("&").append("wm=").append(app.getWM());
		webView.loadUrl(sb.toString());
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes to the previous page while the WebView has history; otherwise the
		// default handling applies.
		WebView webview = (WebView) findViewById(R.id.webview);
		if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
			webview.goBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Splits on & and then on the first = only, URL-decoding both sides. Example: a=1&b=x%3Dy=z
	 * gives a → 1 and b → x=y=z. A piece without = is skipped, a repeated key keeps the last
	 * value, and null gives an empty Bundle.
	 */
	public static Bundle parseParams(String params) {
		Bundle paramsBundle = new Bundle();
		if (params != null) {
			String[] array = params.split("&");
			for (String parameter : array) {
				String keyValue[] = parameter.split("=", 2);
				if (keyValue.length > 1) {
					paramsBundle.putString(URLDecoder.decode(keyValue[0]),
							URLDecoder.decode(keyValue[1]));
				}
			}
		}
		return paramsBundle;
	}

	/**
	 * Fragment parameters are added after query parameters, so a key present in both takes the
	 * fragment's value; a malformed URL yields an empty Bundle.
	 */
	public static Bundle parseUrl(String url) {
		Bundle params = null;
		try {
			URL parsedUrl = new URL(url);
			params = parseParams(parsedUrl.getQuery());
			params.putAll(parseParams(parsedUrl.getRef()));
		} catch (MalformedURLException e) {
			params = new Bundle();
		}
		return params;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}
