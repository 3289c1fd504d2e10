/*
 * What the service tells about short URLs: {"urls": [{"url_short", "url_long"}]}.
 */
package com.sina.weibosdk.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShorturlList implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<Shorturl> shorturlList = new ArrayList<Shorturl>();

	/**
	 * Each element of "urls" is read as an object and becomes one Shorturl, in reply order. Either
	 * address is null when its key is missing, and a missing array gives an empty list.
	 */
	public static ShorturlList fromJson(JSONObject o) {
		ShorturlList l = new ShorturlList();
		JSONArray a = o.optJSONArray("urls");
		for (int i = 0; a != null && i < a.length(); i++) {
			Shorturl u = new Shorturl();
			u.urlShort = a.optJSONObject(i).optString("url_short", null);
			u.urlLong = a.optJSONObject(i).optString("url_long", null);
			l.shorturlList.add(u);
		}
		return l;
	}

	public List<Shorturl> getShorturlList() { return shorturlList; }

	/**
	 * Both fields lack setters and are written only by the enclosing fromJson, which the nested
	 * class's private access permits.
	 */
	public static class Shorturl implements Serializable {

		private static final long serialVersionUID = 1L;

		private String urlShort;

		private String urlLong;

		public String getUrlShort() { return urlShort; }

		public String getUrlLong() { return urlLong; }
	}
}
