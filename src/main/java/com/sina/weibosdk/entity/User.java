/*
 * The signed-in account as login returns it: {"uid", "gsid", "screen_name", "userInfo": UserInfo}.
 */
package com.sina.weibosdk.entity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

public class User implements Serializable {

	private static final long serialVersionUID = 1L;

	private String uid, gsid, screen_name;
	private UserInfo userInfo;

	public static User fromJson(JSONObject o) throws JSONException {
		User u = new User();
		u.uid = o.optString("uid", null);
		u.gsid = o.optString("gsid", null);
		u.screen_name = o.optString("screen_name", null);
		if (o.optJSONObject("userInfo") != null) u.userInfo = UserInfo.fromJson(o.getJSONObject("userInfo"));
		return u;
	}

	public String getUid() { return uid; }
	public void setUid(String uid) { this.uid = uid; }
	public String getGsid() { return gsid; }
	public void setGsid(String gsid) { this.gsid = gsid; }
	public String getScreen_name() { return screen_name; }
	public UserInfo getUserInfo() { return userInfo; }
	public void setUserInfo(UserInfo userInfo) { this.userInfo = userInfo; }
}
