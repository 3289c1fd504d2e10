/*
 * Turns a ReportInfo describing the device's radio surroundings into a JSON body, posts it to a
 * lookup server, and reads a latitude and longitude back into a LocationResult. The ReportInfo
 * holds operator codes, GSM or CDMA cells, wifi access points and an optional location. convert
 * drives the flow: buildLbsUrl adds SDK identity values and a client string to the server URL,
 * buildRequestJson builds the body, and parseLocation reads the reply. The context is static, so
 * the last constructed instance's context is the one every method uses, including the static
 * userAgent.
 */
package com.sina.weibotab.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.sina.weibosdk.SdkConfig;
import com.sina.weibosdk.entity.User;
import com.sina.weibotab.Weibo;
import com.sina.weibotab.component.PreferencesHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParamBean;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LbsLocator implements ResultConverter {
	private static Context appContext;
	/**
	 * Read once from SdkConfig; httpPost uses it as both the connect timeout and the read timeout.
	 */
	private final int connectionTimeout;

	public LbsLocator(Context context) {
		appContext = context;
		connectionTimeout = SdkConfig.getInstance().getInt(
				"key.weibosdk.http.connectiontimeout");
	}

	@Override
	public LocationResult convert(ReportInfo reportInfo) {
		// Stays empty when the URL is empty or the request throws HttpException. parseLocation
		// then fails to parse it and returns a LocationResult with its default values.
		String post = "";
		String uri = buildLbsUrl();
		String jsonContent = buildRequestJson(reportInfo);
		if (!TextUtils.isEmpty(uri)) {
			try {
				post = HttpRequests.post(uri, HttpRequests.POST_METHOD, jsonContent, appContext);
			} catch (HttpException e) {
			}
		}
		return parseLocation(post);
	}

	@SuppressWarnings("deprecation")
	private String httpPost(String url, String params, String requestBody,
			Context context) {
		String line = null;
		StringBuffer buffer = new StringBuffer();
		HttpClient httpClient = new DefaultHttpClient();
		HttpConnectionParamBean httpParams = new HttpConnectionParamBean(
				httpClient.getParams());
		httpParams.setConnectionTimeout(connectionTimeout);
		httpParams.setSoTimeout(connectionTimeout);

		HttpPost httpPost = new HttpPost(url);

		try {
			httpPost.setEntity(new StringEntity(requestBody));
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					httpClient.execute(httpPost).getEntity().getContent()));
			while ((line = reader.readLine()) != null) {
				buffer.append(line);
			}
			return buffer.toString();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return line;
	}

	private String buildLbsUrl() {
		Bundle param = new Bundle();
		// The KEY_LBS_SERVER preference can override the server URL; otherwise the built-in
		// default is used.
		String url = PreferencesHelper.getInstance(appContext).getString("KEY_LBS_SERVER",
				"https://api.weibo.cn/interface/f/ttt/v3/lbsgetlocation.php");
		param.putString("gsid",
				SdkConfig.getInstance().getString("key.weibosdk.gsid"));
		param.putString("c", SdkConfig.getInstance().getString("key.weibosdk.c"));
		param.putString("s", SdkConfig.getInstance().getString("key.weibosdk.s"));
		param.putString("from", SdkConfig.getInstance().getString("key.weibosdk.from"));
		param.putString("wm", SdkConfig.getInstance().getString("key.weibosdk.wm"));
		param.putString("oldwm",
				SdkConfig.getInstance().getString("key.weibosdk.oldwm"));
		// buildClientInfo already URL-encodes this value and toQueryString encodes it again, so a
		// space in it ends up as %2B.
		param.putString("ua", buildClientInfo(appContext));
		return appendQuery(url, param);
	}

	/**
	 * Only a url with exactly one '?' has its query pairs split. Each pair that splits into
	 * exactly two parts on '=' has both parts passed through URLEncoder, and other pairs are
	 * copied unchanged, so "/p?q=a b&x" becomes "/p?q=a+b&x" before params are added. Any other
	 * url gets '?' plus the params appended whole, so null params leave a trailing '?'.
	 */
	public static String appendQuery(String url, Bundle params) {
		StringBuilder sb = new StringBuilder();
		String[] parts = url.split("\\?");
		if (parts.length == 2) {
			sb.append(parts[0]).append("?");
			String[] pairs = parts[1].split("&");
			boolean first = true;
			for (String str : pairs) {
				String[] keyValue = str.split("=");
				if (first)
					first = false;
				else
					sb.append("&");
				if (keyValue.length == 2) {
					sb.append(URLEncoder.encode(keyValue[0])).append("=")
							.append(URLEncoder.encode(keyValue[1]));
				} else {
					sb.append(str);
				}
			}
			if (null != params) {
				sb.append("&").append(toQueryString(params));
			}
		} else {
			sb.append(url).append("?").append(toQueryString(params));
		}
		return sb.toString();
	}

	/**
	 * Joins every key and its UTF-8 encoded value with '&'. A null or empty value gives "key=",
	 * and a null Bundle gives an empty string.
	 */
	public static String toQueryString(Bundle params) {
		if (null != params) {
			StringBuilder sb = new StringBuilder();
			boolean first = true;
			for (String key : params.keySet()) {
				if (first)
					first = false;
				else
					sb.append("&");
				sb.append(urlEncode(key) + "=" + urlEncode(params.getString(key)));

			}
			return sb.toString();
		}
		return "";
	}

	/**
	 * UTF-8 is a charset every Java platform must support, so the catch is not expected to run;
	 * null and empty input both give an empty string.
	 */
	private static String urlEncode(String str) {
		if (TextUtils.isEmpty(str)) {
			return "";
		}
		try {
			return URLEncoder.encode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		return "";
	}

	/**
	 * Joins the device model, OS release, a fixed client tag, the app version and the SDK c value
	 * with underscores. If the package lookup throws, the result is null.
	 */
	static String userAgent() {
		String userAgent = null;
		try {
			userAgent = new StringBuilder(String.valueOf(Build.MODEL)).append("_")
					.append(Build.VERSION.RELEASE).append("_").append("weibopad")
					.append("_").append(getAppVersion(appContext)).append("_")
					.append(SdkConfig.getInstance().getString("key.weibosdk.c"))
					.toString();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return userAgent;
	}

	private String buildRequestJson(ReportInfo reportInfo) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("user_agent", userAgent());
			jsonObject.put("from", SdkConfig.getInstance().getString(
					"key.weibosdk.from"));
			User user = ((Weibo) appContext.getApplicationContext()).getCurrentUser();
			// a guest has no current user: the lookup then goes without a uid
			jsonObject.put("uid", user != null ? user.getUid() : null);
			jsonObject.put("platform", reportInfo.getPlatform());
			// org.json removes a key whose value is put as null, so an empty MCC or MNC is left
			// out of the body rather than sent as an empty string.
			jsonObject
					.put("home_mobile_country_code",
							reportInfo.getMcc().equals("") ? null
									: reportInfo.getMcc());
			jsonObject
					.put("home_mobile_network_code",
							reportInfo.getMnc().equals("") ? null
									: reportInfo.getMnc());
			jsonObject.put("radio_type", reportInfo.getRadioType());
			// String.valueOf turns a null IMEI into the text "null"; a missing subscriber ID is
			// likewise appended as "null" after the underscore.
			jsonObject.put(
					"imei_imsi",
					new StringBuilder(String.valueOf(reportInfo.getImei())).append("_")
							.append(reportInfo.getSubscriberId()).toString());
			int type = reportInfo.getCellType();
			// 2 means a CDMA cell, 1 a GSM cell
			jsonObject.put("cdma_type", type == 2 ? 1 : 0);
			jsonObject.put("nettype", reportInfo.getNetworkTypeCode());

			Location location = reportInfo.getLocation();
			if (location != null) {
				jsonObject.put("location", locationToJson(location));
			}

			// Only types 1 and 2 add cell_towers, each from its own list with null entries
			// skipped; any other type sends no cells.
			if (type == 1) {
				ArrayList<RequestConfig> cellList = reportInfo.getGsmCells();
				if (cellList != null && cellList.size() > 0) {
					JSONArray jsonArray = new JSONArray();
					for (RequestConfig cellTower : cellList) {
						if (cellTower != null) {
							jsonArray.put(neighborCellToJson(cellTower));
						}
					}
					jsonObject.put("cell_towers", jsonArray);
				}
			} else if (type == 2) {
				ArrayList<PageConfig> cellInfoList = reportInfo
						.getCdmaCells();
				if (cellInfoList != null && cellInfoList.size() > 0) {
					JSONArray jsonArray = new JSONArray();
					for (PageConfig cellInfo : cellInfoList) {
						if (cellInfo != null) {
							jsonArray.put(cellInfoToJson(cellInfo));
						}
					}
					jsonObject.put("cell_towers", jsonArray);
				}
			}
			// Wifi access points go under wifi_towers whatever the cell type, again only when the
			// list is non-empty.
			ArrayList<WifiTower> wifiList = reportInfo.getWifiList();
			if (wifiList != null && wifiList.size() > 0) {
				JSONArray jsonArray = new JSONArray();
				for (WifiTower wifiTower : wifiList) {
					if (wifiTower != null) {
						jsonArray.put(wifiToJson(wifiTower));
					}
				}
				jsonObject.put("wifi_towers", jsonArray);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	private JSONObject locationToJson(Location location) {
		JSONObject object = new JSONObject();
		try {
			object.put("latitude", location.getLatitude());
			object.put("longitude", location.getLongitude());
			object.put("accuracy", location.getAccuracy());
			object.put("timestamp", location.getTime());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}

	private JSONObject neighborCellToJson(RequestConfig cellTower) {
		JSONObject object = new JSONObject();
		try {
			object.put("cell_id", cellTower.getCid());
			object.put("location_area_code", cellTower.getLac());
			object.put("mobile_country_code", cellTower.getMcc().equals("") ? null
					: cellTower.getMcc());
			object.put("mobile_network_code", cellTower.getMnc().equals("") ?
					null
					: cellTower.getMnc());
			object.put("signal_strength", cellTower.getSignal());
			object.put("cell_type", cellTower.getSource());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}

	/**
	 * CDMA cells reuse the GSM field names: the base station ID goes in cell_id, the network ID in
	 * location_area_code and the system ID in mobile_network_code.
	 */
	private JSONObject cellInfoToJson(PageConfig cellInfo) {
		JSONObject object = new JSONObject();
		try {
			object.put("cell_id", cellInfo.getBaseStationId());
			object.put("location_area_code", cellInfo.getNetworkId());
			object.put("mobile_country_code", cellInfo.getMcc().equals("") ?
					null
					: cellInfo.getMcc());
			object.put("mobile_network_code", cellInfo.getSystemId());
			object.put("signal_strength", cellInfo.getSignal());
			object.put("cell_type", cellInfo.getSource());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}

	private JSONObject wifiToJson(WifiTower wifiTower) {
		JSONObject object = new JSONObject();
		try {
			object.put("mac_address", wifiTower.getMacAddress());
			object.put("ssid", wifiTower.getSsid());
			object.put("signal_strength", wifiTower.getSignal());
			object.put("wifi_type", wifiTower.getSource());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}

	/**
	 * Expects a reply shaped like {"location":{"latitude":..,"longitude":..}}. An empty, non-JSON
	 * or incomplete reply is caught and leaves the result with its default values, since both
	 * setters run only after both reads.
	 */
	private LocationResult parseLocation(String res) {
		LocationResult result = new LocationResult();
		try {
			JSONObject json = new JSONObject(res);
			json = json.getJSONObject("location");
			double lat = json.getDouble("latitude");
			double lon = json.getDouble("longitude");
			result.setLatitude(lat);
			result.setLongitude(lon);
			result.setValid(result.bothOutOfRange());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Joins manufacturer-model, a fixed tag, the app version and a platform tag with double
	 * underscores, then URL-encodes the whole string. Whitespace runs in the version become one
	 * underscore, e.g. "3.2 beta" gives "3.2_beta". Any failure reading the version, a null
	 * versionName included, writes "unknown" instead.
	 */
	private String buildClientInfo(Context context) {
		StringBuilder sb = new StringBuilder();
		sb.append(Build.MANUFACTURER).append("-").append(Build.MODEL);
		sb.append("__");
		sb.append("weibo");
		sb.append("__");
		try {
			sb.append(getAppVersion(context).replaceAll("\\s+", "_"));
		} catch (Exception e) {
			sb.append("unknown");
		}
		sb.append("__").append("android");
		return URLEncoder.encode(sb.toString());
	}

	/**
	 * Reads this app's own versionName from the package manager; the result may be null.
	 */
	private static String getAppVersion(Context context)
			throws PackageManager.NameNotFoundException {
		PackageManager pm = context.getPackageManager();
		PackageInfo pi = pm.getPackageInfo(context.getPackageName(),
				PackageManager.GET_SIGNATURES);
		if (pi == null) {
			return null;
		}
		return pi.versionName;
	}
}
