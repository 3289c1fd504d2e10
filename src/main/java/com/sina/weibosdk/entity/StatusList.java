/*
 * A page of statuses: {"statuses": [..], "total_number", "hasvisible", "new_gsid"}; new_gsid, when
 * set, replaces the account's gsid.
 */
package com.sina.weibosdk.entity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StatusList implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<Status> statusList = new ArrayList<Status>();
	private int total_number;
	private boolean hasvisible;
	private String new_gsid;

	public static StatusList fromJson(JSONObject o) throws JSONException {
		StatusList l = new StatusList();
		l.statusList = parseStatuses(o);
		l.total_number = o.optInt("total_number");
		l.hasvisible = o.optBoolean("hasvisible");
		l.new_gsid = o.optString("new_gsid", null);
		return l;
	}

	static List<Status> parseStatuses(JSONObject o) throws JSONException {
		List<Status> list = new ArrayList<Status>();
		JSONArray a = o.optJSONArray("statuses");
		for (int i = 0; a != null && i < a.length(); i++) list.add(Status.fromJson(a.getJSONObject(i)));
		return list;
	}

	public List<Status> getStatusList() { return statusList; }
	public void setStatusList(List<Status> statusList) { this.statusList = statusList; }
	public int getTotal_number() { return total_number; }
	public void setTotal_number(int total_number) { this.total_number = total_number; }
	public void setHasvisible(boolean hasvisible) { this.hasvisible = hasvisible; }
	public String getNew_gsid() { return new_gsid; }
}
