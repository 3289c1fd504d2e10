/*
 * Checks a remote endpoint for a newer app version and opens its download link. getUpdateUrl sends
 * a GET carrying the from and wm values and parses the XML reply for download and version
 * elements. It stores the download link in url and passes the version to needUpdate, which keeps
 * it in newV and compares it with the stored "current_version" preference, or with the installed
 * versionCode when no preference exists. downloadNewVersion relies on a prior getUpdateUrl for url
 * and newV.
 */
package com.sina.weibotab.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Xml;

import com.sina.debug.Log;
import com.sina.weibosdk.exception.WeiboException;
import com.sina.weibotab.LogFactory;
import com.sina.weibotab.Weibo;
import com.sina.weibotab.component.SharePreferenceManager;

import java.io.IOException;
import java.io.StringReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import dornerix.TextUtil;

public class VersionHelper {
	private Weibo weibo;
	private static VersionHelper instance;
	private SharePreferenceManager mSharePreferenceManager;
	private String url,channel ,packageName;
	private String newV,from;
	private PackageManager manager;
	private final Log log = LogFactory.getInstance(2);
	/**
	 * The application context is cast to Weibo, so the application object must be that class;
	 * channel, from and preferences are read once here.
	 */
	private VersionHelper(Context context) {
		this.weibo = ((Weibo) context.getApplicationContext());
		this.channel = this.weibo.getWM();
		this.from = this.weibo.getFrom();
		this.mSharePreferenceManager = this.weibo.getSharePreferenceManager();
		manager = context.getApplicationContext().getPackageManager();
		packageName =context.getPackageName();
	}

	/**
	 * Lazily built singleton; synchronized so concurrent first calls create one instance, and only
	 * the first caller's context is used.
	 */
	public static synchronized VersionHelper getInstance(Context context) {
		if (instance == null) {
			instance = new VersionHelper(context);
		}
		return instance;
	}
	
	/*
	 * 获得url是否更新 
	 */
	public boolean getUpdateUrl() throws WeiboException{
		// Stays false when the status is not 200, so a server error reads as "no update".
		boolean flag = false;
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			StringBuilder sb = new StringBuilder(
					"https://update-server.example/interface/f/ttt/v2/getlatestversion.php?from=");
			sb.append(this.from).append("&wm=").append(this.channel);
			
			HttpParams httpParameters = client.getParams();
			// Both the read and the connect timeout are 15 seconds.
			HttpConnectionParams.setSoTimeout(httpParameters, 15000);
			HttpConnectionParams.setConnectionTimeout(httpParameters, 15000);

			HttpGet getMethod = new HttpGet(sb.toString());

			HttpResponse response = client.execute(getMethod);
			if (response.getStatusLine().getStatusCode() == 200) {
				String body = EntityUtils.toString(response.getEntity());
				log.e("str= " + body);
				// The array is {download, version}; either entry is null when its element is
				// missing or empty.
				String[] versionInfo =  parseVersionUptate(body);
				url = versionInfo[0];
				log.e("rlt 0= " + versionInfo[0]);
				log.e("rlt 1= " + versionInfo[1]);
				flag = needUpdate(versionInfo[1]);
			}
		} catch (Exception e) {
			// Any failure, including XML parse errors and network timeouts, reaches the caller as
			// a WeiboException.
			throw new WeiboException(e);
		} finally {
			// Runs on every path, releasing the client's connections whether the request succeeded
			// or threw.
			client.getConnectionManager().shutdown();
		}
		return flag;
	}
	
	/**
	 * url comes from the last getUpdateUrl call. FLAG_ACTIVITY_NEW_TASK is needed because the
	 * activity is started from the application context, not from an activity.
	 */
	public void downloadNewVersion(){
		Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri
				.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		weibo.startActivity(intent);
		resotreNewVersion();
	}
	
	/**
	 * needUpdate reads this key before versionCode, so once newV is stored, the same version from
	 * the server compares equal and yields false.
	 */
	public void resotreNewVersion(){
		mSharePreferenceManager.writeStringValue(
				"current_version",newV);
	}
	
	
	/**
	 * A null, empty or blank version returns false. newV is set before the comparison, and a
	 * failed package lookup also yields false.
	 */
	private Boolean needUpdate(String latestVersionStr){
		Boolean flag = false;
		if(TextUtil.isEmptyOrBlank(latestVersionStr)){
			return flag;
		}else{
			try {
				newV = latestVersionStr;
				PackageInfo info = manager.getPackageInfo(packageName,0);
				// The installed versionCode is only the default, used when no stored version
				// exists.
				String curVersion = mSharePreferenceManager.readStringValue(
						"current_version",
						String.valueOf(info.versionCode));
				log.e("upgradLogic = " + upgradLogic(curVersion,latestVersionStr));
				return upgradLogic(curVersion,latestVersionStr);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			return flag;
		}
	}
	
	/**
	 * Example: a stored versionCode "25" against "2.6" becomes 25 < 26, giving true; if either
	 * side is not a plain number after dot removal, the strings are compared lexicographically
	 * instead.
	 */
	private boolean upgradLogic(String curVersionStr, String latestVersionStr) {
		// versions are compared as numbers with the dots removed
		String cur = curVersionStr.replace(".", "");
		String latest = latestVersionStr.replace(".", "");
		try {
			return Long.parseLong(cur) < Long.parseLong(latest);
		} catch (NumberFormatException e) {
			return cur.compareTo(latest) < 0;
		}
	}
	
	//解析xml
	private String[] parseVersionUptate(String xml)
			throws XmlPullParserException, IOException {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader(xml));

		int event;
		String version = null;
		String download = null;

		// A later matching element overwrites an earlier value, so the last download or version
		// element wins.
		while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_TAG:
				String tagName = parser.getName();

				if (tagName.equals("download")) {
					download = parseText(parser);
				}
				if (tagName.equals("version")) {
					version = parseText(parser);
				}
			}
		}

		return new String[] { download, version };
	}

	/**
	 * Advances one event and returns trimmed text only if that event is TEXT; an element such as
	 * <version/> yields END_TAG and therefore null.
	 */
	private String parseText(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		String text = null;
		int event = parser.next();
		if (event == XmlPullParser.TEXT) {
			text = parser.getText();
			text = text.trim();
		}
		return text;
	}
}
