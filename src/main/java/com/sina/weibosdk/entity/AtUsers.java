/*
 * Users offered for an @-mention: {"users": [..]}.
 */
package com.sina.weibosdk.entity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.List;

public class AtUsers implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<UserInfo> users;

	public static AtUsers fromJson(JSONObject o) throws JSONException {
		AtUsers l = new AtUsers();
		l.users = UserInfoList.parseUsers(o);
		return l;
	}

	public List<UserInfo> getUsers() { return users; }
}
