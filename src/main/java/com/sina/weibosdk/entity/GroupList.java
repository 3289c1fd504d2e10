/*
 * The user's friend groups: {"lists": [Group..]}.
 */
package com.sina.weibosdk.entity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GroupList implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<Group> lists = new ArrayList<Group>();

	public static GroupList fromJson(JSONObject o) throws JSONException {
		GroupList l = new GroupList();
		JSONArray a = o.optJSONArray("lists");
		for (int i = 0; a != null && i < a.length(); i++) {
			JSONObject e = a.getJSONObject(i);
			Group g = new Group();
			g.setId(e.optString("id", null));
			g.setIdStr(e.optString("idstr", null));
			g.setName(e.optString("name", null));
			l.lists.add(g);
		}
		return l;
	}

	public List<Group> getLists() { return lists; }
}
