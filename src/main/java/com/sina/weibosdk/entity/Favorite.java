/*
 * A favourited status with its tags. JSON: status, tags [{id, tag, count}], favorited_time.
 */
package com.sina.weibosdk.entity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Favorite implements Serializable {

	private static final long serialVersionUID = 1L;

	private Status status;
	private List<Tag> tag;
	private String favorited_time;

	public static Favorite fromJson(JSONObject o) throws JSONException {
		Favorite f = new Favorite();
		if (o.optJSONObject("status") != null) f.status = Status.fromJson(o.getJSONObject("status"));
		f.favorited_time = o.optString("favorited_time", null);
		JSONArray a = o.optJSONArray("tags");
		if (a != null) {
			f.tag = new ArrayList<Tag>();
			for (int i = 0; i < a.length(); i++) {
				JSONObject t = a.getJSONObject(i);
				Tag tag = f.new Tag();
				tag.id = t.optString("id", null);
				tag.tag = t.optString("tag", null);
				tag.count = t.optInt("count");
				f.tag.add(tag);
			}
		}
		return f;
	}

	public Status getStatus() { return status; }
	public void setStatus(Status status) { this.status = status; }
	public List<Tag> getTag() { return tag; }
	public void setTag(List<Tag> tag) { this.tag = tag; }
	public String getFavorited_time() { return favorited_time; }
	public void setFavorited_time(String favorited_time) { this.favorited_time = favorited_time; }

	public class Tag implements Serializable {

		private static final long serialVersionUID = 1L;

		private String id, tag;
		private Integer count;

		public String getId() { return id; }
		public void setId(String id) { this.id = id; }
		public String getTag() { return tag; }
		public void setTag(String tag) { this.tag = tag; }
		public Integer getCount() { return count; }
		public void setCount(Integer count) { this.count = count; }
	}
}
