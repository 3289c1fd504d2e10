/*
 * The topics a user follows: {"topics": [..]}.
 */
package com.sina.weibosdk.entity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TopicList implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<Topic> topicList = new ArrayList<Topic>();

	public static TopicList fromJson(JSONObject o) throws JSONException {
		TopicList l = new TopicList();
		JSONArray a = o.optJSONArray("topics");
		for (int i = 0; a != null && i < a.length(); i++) l.topicList.add(Topic.fromJson(a.getJSONObject(i)));
		return l;
	}

	public List<Topic> getTopicList() { return topicList; }
}
