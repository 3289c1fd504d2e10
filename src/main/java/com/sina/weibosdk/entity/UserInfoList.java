/*
 * A page of users: {"users": [..], "total_number"}.
 */
package com.sina.weibosdk.entity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserInfoList implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<UserInfo> users = new ArrayList<UserInfo>();
	private int totalNumber;

	public static UserInfoList fromJson(JSONObject o) throws JSONException {
		UserInfoList l = new UserInfoList();
		l.users = parseUsers(o);
		l.totalNumber = o.optInt("total_number");
		return l;
	}

	static List<UserInfo> parseUsers(JSONObject o) throws JSONException {
		List<UserInfo> list = new ArrayList<UserInfo>();
		JSONArray a = o.optJSONArray("users");
		for (int i = 0; a != null && i < a.length(); i++) list.add(UserInfo.fromJson(a.getJSONObject(i)));
		return list;
	}

	public List<UserInfo> getUsers() { return users; }
	public void setUsers(List<UserInfo> users) { this.users = users; }
	public int getTotalNumber() { return totalNumber; }
	public void SetTotalNumber(int totalNumber) { this.totalNumber = totalNumber; }
}
