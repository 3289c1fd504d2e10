/*
 * The answer of a call that only succeeds or not: {"result": true|false}.
 */
package com.sina.weibosdk.entity;

import org.json.JSONObject;

import java.io.Serializable;

public class Result implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean successed;

	public static Result fromJson(JSONObject o) {
		Result r = new Result();
		r.successed = o.optBoolean("result");
		return r;
	}

	public boolean isSuccessed() { return successed; }
}
