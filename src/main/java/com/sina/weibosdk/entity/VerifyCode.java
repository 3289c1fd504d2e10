/*
 * A captcha to enter: {"id": its id, sent back with the code, "url": its image}. It comes from
 * getCaptcha and, flat beside errno/errmsg, in the "captcha needed" error reply.
 */
package com.sina.weibosdk.entity;

import org.json.JSONObject;

import java.io.Serializable;

public class VerifyCode implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id, url;

	public static VerifyCode fromJson(JSONObject o) {
		VerifyCode v = new VerifyCode();
		v.id = o.optString("id", null);
		v.url = o.optString("url", null);
		return v;
	}

	public String getId() { return id; }
	public String getUrl() { return url; }
}
