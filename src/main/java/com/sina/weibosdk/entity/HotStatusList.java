/*
 * A page of hot (daily) statuses: {"statuses": [..]}.
 */
package com.sina.weibosdk.entity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.List;

public class HotStatusList implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<Status> statusList;

	public static HotStatusList fromJson(JSONObject o) throws JSONException {
		HotStatusList l = new HotStatusList();
		l.statusList = StatusList.parseStatuses(o);
		return l;
	}

	public List<Status> getStatusList() { return statusList; }
}
