/*
 * Unread counters of an account: {"status", "cmt", "dm", "follower", "mention_status",
 * "mention_cmt"}.
 */
package com.sina.weibosdk.entity;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * All six counters are plain ints with no setters, so only fromJson sets them.
 */
public class Remind implements Serializable {

	private static final long serialVersionUID = 1L;

	private int status, cmt, dm, follower, mentionStatus, mentionCmt;

	/**
	 * Each counter is 0 when its key is missing or not a number, so 0 cannot tell an absent
	 * counter from an empty one. "mention_status" and "mention_cmt" map to the camelCase fields.
	 */
	public static Remind fromJson(JSONObject o) {
		Remind r = new Remind();
		r.status = o.optInt("status");
		r.cmt = o.optInt("cmt");
		r.dm = o.optInt("dm");
		r.follower = o.optInt("follower");
		r.mentionStatus = o.optInt("mention_status");
		r.mentionCmt = o.optInt("mention_cmt");
		return r;
	}

	public int getStatus() { return status; }
	public int getCmt() { return cmt; }
	public int getDm() { return dm; }
	public int getFollower() { return follower; }
	public int getMentionStatus() { return mentionStatus; }
	public int getMentionCmt() { return mentionCmt; }
}
