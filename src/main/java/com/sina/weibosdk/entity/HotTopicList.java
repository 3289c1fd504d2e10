/*
 * The hot topics of the hour: {"hot_topics": [{"name"}]}.
 */
package com.sina.weibosdk.entity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HotTopicList implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<HotTopic> hotTopicList = new ArrayList<HotTopic>();

	public static HotTopicList fromJson(JSONObject o) throws JSONException {
		HotTopicList l = new HotTopicList();
		JSONArray a = o.optJSONArray("hot_topics");
		for (int i = 0; a != null && i < a.length(); i++) {
			HotTopic t = new HotTopic();
			t.name = a.getJSONObject(i).optString("name", null);
			l.hotTopicList.add(t);
		}
		return l;
	}

	public List<HotTopic> getHotTopicList() { return hotTopicList; }

	public static class HotTopic implements Serializable {

		private static final long serialVersionUID = 1L;

		private String name;

		public String getName() { return name; }
	}
}
