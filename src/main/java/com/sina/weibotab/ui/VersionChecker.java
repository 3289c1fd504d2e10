/*
 * Checks a remote server for a newer app version and opens its download page. checkForUpdate must
 * run first: it fetches an XML reply, stores the download link and, through isUpgradeAvailable,
 * records the remote version that openDownloadPage and saveVersion later use. A version saved in
 * preferences replaces the installed version code as the comparison base, so once a remote version
 * is saved it is not offered again. One instance per process is built from the first context given
 * to getInstance.
 */
package com.sina.weibotab.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Xml;

import com.sina.log.Logger;
import com.sina.weibosdk.exception.WeiboException;
import com.sina.weibotab.LogManager;
import com.sina.weibotab.Weibo;
import com.sina.weibotab.component.PreferencesHelper;

import java.io.IOException;
import java.io.StringReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import dornerix.StringUtils;

public class VersionChecker {

	private static VersionChecker instance;
	/** 版本检测服务器的地址 (以 / 结尾) */
	public static final String KEY_UPDATE_SERVER = "KEY_UPDATE_SERVER";

	/**
	 * synchronized so concurrent first calls still create only one instance; context arguments
	 * after the first are ignored.
	 */
	public static synchronized VersionChecker getInstance(Context context) {
		if (instance == null) {
			instance = new VersionChecker(context);
		}
		return instance;
	}

	private final Logger logger = LogManager.getLogger(LogManager.CHANNEL_2);

	private Weibo weibo;
	private String wm;
	private String from;
	private PreferencesHelper preferences;
	private PackageManager packageManager;
	private String packageName;
	private String downloadUrl; // 下载地址
	private String remoteVersion; // 远程版本

	private VersionChecker(Context context) {
		weibo = (Weibo) context.getApplicationContext();
		wm = weibo.getWM();
		from = weibo.getFrom();
		preferences = weibo.getPreferences();
		packageManager = context.getApplicationContext().getPackageManager();
		packageName = context.getPackageName();
	}

	/**
	 * 检测更新
	 */
	public boolean checkForUpdate() throws WeiboException {
		HttpClient client = null;
		boolean hasUpdate = false;

		try {
			// The server base comes from preferences under KEY_UPDATE_SERVER, with a built-in
			// default, and from and wm are appended as query parameters.
			StringBuilder builder = new StringBuilder(preferences.getString(KEY_UPDATE_SERVER,
					"https://update.example/")).append("interface/f/ttt/v2/getlatestversion.php?from=");
			builder.append(from).append("&wm=").append(wm);

			client = new DefaultHttpClient();
			HttpParams params = client.getParams();
			HttpConnectionParams.setConnectionTimeout(params, 15000);
			HttpConnectionParams.setSoTimeout(params, 15000);

			HttpResponse response = client.execute(new HttpGet(builder
					.toString()));
			// Any status other than 200 returns false without touching the stored download link or
			// version.
			if (response.getStatusLine().getStatusCode() == 200) {
				String body = EntityUtils.toString(response.getEntity());
				logger.error("str= " + body);
				String[] versionInfo = parseVersionXml(body);
				downloadUrl = versionInfo[0];
				logger.error("rlt 0= " + versionInfo[0]);
				logger.error("rlt 1= " + versionInfo[1]);
				hasUpdate = isUpgradeAvailable(versionInfo[1]);
			}

		} catch (Exception e) {
			// Network and parsing failures alike are rethrown wrapped in WeiboException.
			throw new WeiboException(e);
		}

		return hasUpdate;
	}

	public void openDownloadPage() {
		// Uses the link stored by checkForUpdate and starts it in a new task, which a launch from
		// the application context requires, then saves the remote version.
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW)
				.setData(Uri.parse(downloadUrl));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		weibo.startActivity(intent);
		saveVersion();
	}

	public void saveVersion() {
		preferences.putString("current_version", remoteVersion);
	}

	/**
	 * 是否需要升级
	 */
	private Boolean isUpgradeAvailable(String version) {
		// A blank or missing version means no update and leaves remoteVersion unchanged.
		if (StringUtils.isBlank(version)) {
			return false;
		}

		try {
			remoteVersion = version;

			PackageInfo packageInfo = packageManager.getPackageInfo(
					packageName, 0);
			// The last saved version wins over the installed versionCode, e.g. after saving "2.1"
			// the base is "2.1" whatever code is installed.
			String currentVersion = preferences.getString("current_version",
					String.valueOf(packageInfo.versionCode));
			logger.error("upgradLogic = "
					+ isOlderVersion(currentVersion, remoteVersion));
			return isOlderVersion(currentVersion, remoteVersion);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return false;
	}

	private boolean isOlderVersion(String version1, String version2) {
		// Drops the dots and compares the rest as strings, e.g. "1.2.3" against "1.3.0" becomes
		// "123" against "130", so the first is older.
		return version1.replace(".", "").compareTo(version2.replace(".", "")) < 0;
	}

	/**
	 * 解析版本信息xml
	 * 
	 * @return [0] 下载地址；[1] 版本号
	 */
	private String[] parseVersionXml(String xml) throws IOException,
			XmlPullParserException {
		String download = null;
		String version = null;

		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader(xml));
		int event;

		// Reads every start tag; if a tag repeats, its last text wins, and a missing tag leaves
		// its slot null.
		while (((event = parser.next()) != XmlPullParser.END_DOCUMENT)) {
			switch (event) {
			case XmlPullParser.START_TAG:
				if (parser.getName().equals("download")) {
					download = readText(parser);
				} else if (parser.getName().equals("version")) {
					version = readText(parser);
				}
				break;
			}
		}
		return new String[] { download, version };
	}

	private String readText(XmlPullParser parser) throws IOException,
			XmlPullParserException {
		String result = null;
		// Only text directly after the start tag is taken and trimmed; an empty element yields
		// null.
		if (parser.next() == XmlPullParser.TEXT) {
			result = parser.getText();
			result = result.trim();
		}
		return result;
	}

}
