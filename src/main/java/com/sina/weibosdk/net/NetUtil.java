/*
 * Helpers of the HTTP clients: encodes request parameters into a URL query, turns an error reply
 * of the service into WeiboApiException, and reads the active network, its type and its proxy.
 */
package com.sina.weibosdk.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.sina.weibosdk.entity.ErrorMessage;
import com.sina.weibosdk.entity.VerifyCode;
import com.sina.weibosdk.exception.WeiboApiException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;

final class NetUtil {

	/** 通用参数, 在POST请求的URL中也带上 */
	private static final List<String> COMMON_KEYS = Arrays.asList("from", "wm", "oldwm", "c", "s", "ua", "lang",
			"gsid", "source", "access_token", "i");

	private NetUtil() {
	}

	/** GET请求的URL参数: "?k=v&..." */
	static String encodeGetParams(Bundle params) {
		return encode(params, null);
	}

	/** POST请求URL中的通用参数: "?k=v&..." */
	static String encodePostParams(Bundle params) {
		return encode(params, COMMON_KEYS);
	}

	private static String encode(Bundle params, List<String> keys) {
		StringBuilder sb = new StringBuilder();
		for (String key : params.keySet()) {
			if (keys != null && !keys.contains(key)) {
				continue;
			}
			try {
				sb.append(sb.length() == 0 ? '?' : '&').append(URLEncoder.encode(key, "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(params.getString(key)), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				throw new IllegalStateException(e);
			}
		}
		return sb.toString();
	}

	/**
	 * 服务端错误: {"errno": int, "errmsg": "...", "errurl": "..."}; errno 20002 (需要验证码) 时还带有验证码.
	 */
	static void checkResponse(String body) throws WeiboApiException {
		if (body == null || !body.trim().startsWith("{")) {
			return;
		}
		try {
			JSONObject o = new JSONObject(body);
			if (o.has("errno")) {
				ErrorMessage error = ErrorMessage.fromJson(o);
				VerifyCode code = error.getErrno() == WeiboApiException.ERRNO_NEED_VERIFY_CODE ? VerifyCode.fromJson(o) : null;
				throw new WeiboApiException(error, code);
			}
		} catch (JSONException e) {
			// not JSON: left to the caller that reads the reply
		}
	}

	static NetworkInfo getActiveNetworkInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	/** 网络类型: 1 为 WIFI (ConnectivityManager.TYPE_WIFI) */
	static int getNetworkType(NetworkInfo networkInfo) {
		return networkInfo.getType();
	}

	/** 移动网络下APN设置的代理, 没有时为null */
	static Proxy getProxy(Context context, NetworkInfo networkInfo) {
		String host = android.net.Proxy.getDefaultHost();
		if (networkInfo == null || networkInfo.getType() != ConnectivityManager.TYPE_MOBILE || host == null) {
			return null;
		}
		return new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved(host, android.net.Proxy.getDefaultPort()));
	}
}
