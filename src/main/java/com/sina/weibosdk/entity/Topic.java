/*
 * A topic the user follows: {"trend_id", "hotword"}. Two topics are the same when their hotword
 * is.
 */
package com.sina.weibosdk.entity;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * Identity rests on hotword alone, and equals and hashCode ignore trend_id.
 */
public class Topic implements Serializable {

	private static final long serialVersionUID = 1L;

	private String hotword, trend_id;

	public static Topic fromJson(JSONObject o) {
		Topic t = new Topic();
		t.hotword = o.optString("hotword", null);
		t.trend_id = o.optString("trend_id", null);
		return t;
	}

	public String getHotword() { return hotword; }
	public void setHotword(String hotword) { this.hotword = hotword; }
	public String getTrend_id() { return trend_id; }

	@Override
	public boolean equals(Object o) {
		// Two topics with equal hotwords match even when their trend_ids differ. A topic whose
		// hotword is null equals no topic.
		return o instanceof Topic && hotword != null && hotword.equals(((Topic) o).hotword);
	}

	@Override
	public int hashCode() {
		// Consistent with equals, giving 0 for a null hotword.
		return hotword == null ? 0 : hotword.hashCode();
	}
}
