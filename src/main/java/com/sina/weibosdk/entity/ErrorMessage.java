/*
 * The service's error reply: {"errno": int, "errmsg": text to show, "errurl": page that explains
 * it}.
 */
package com.sina.weibosdk.entity;

import org.json.JSONObject;

import java.io.Serializable;

public class ErrorMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	private int errno;
	private String errmsg, errurl;

	public static ErrorMessage fromJson(JSONObject o) {
		ErrorMessage e = new ErrorMessage();
		e.errno = o.optInt("errno");
		e.errmsg = o.optString("errmsg", null);
		e.errurl = o.optString("errurl", null);
		return e;
	}

	public int getErrno() { return errno; }
	public String getErrmsg() { return errmsg; }
	public String getErrurl() { return errurl; }
}
