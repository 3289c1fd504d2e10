/*
 * One status (post) of the service; JSON keys are the snake_case names of its accessors, which
 * are also the columns of the status tables.
 * Two are the same when their id is.
 */
package com.sina.weibosdk.entity;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * Values are kept as the reply gives them, with ids, times and picture addresses as text. Equality
 * and hash use id only.
 */
public class Status implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id, mid, idstr, created_at, text, source;
	private String in_reply_to_status_id, in_reply_to_user_id, in_reply_to_screen_name;
	private String thumbnail_pic, bmiddle_pic, original_pic;
	/**
	 * False when the key is missing. optBoolean also accepts the string "true", ignoring case.
	 */
	private boolean favorited, truncated;
	/**
	 * 0 when the key is missing or the value is not a number, while a numeric string such as "12"
	 * still reads as 12.
	 */
	private int reposts_count, comments_count, mlevel;
	private Geo geo;
	private UserInfo user;
	/**
	 * The original status when this one is a repost, parsed by the same fromJson, and null
	 * otherwise.
	 */
	private Status retweeted_status;

	/**
	 * Strings default to null and numbers to 0 or false, so a reply with only "id" still yields a
	 * status. Nested geo, user and repost are parsed only when they are JSON objects.
	 */
	public static Status fromJson(JSONObject o) {
		Status s = new Status();
		// optString turns a numeric id into its text, so equals compares ids as strings.
		s.id = o.optString("id", null);
		s.mid = o.optString("mid", null);
		s.idstr = o.optString("idstr", null);
		s.created_at = o.optString("created_at", null);
		s.text = o.optString("text", null);
		s.source = o.optString("source", null);
		s.in_reply_to_status_id = o.optString("in_reply_to_status_id", null);
		s.in_reply_to_user_id = o.optString("in_reply_to_user_id", null);
		s.in_reply_to_screen_name = o.optString("in_reply_to_screen_name", null);
		s.thumbnail_pic = o.optString("thumbnail_pic", null);
		s.bmiddle_pic = o.optString("bmiddle_pic", null);
		s.original_pic = o.optString("original_pic", null);
		s.favorited = o.optBoolean("favorited");
		s.truncated = o.optBoolean("truncated");
		s.reposts_count = o.optInt("reposts_count");
		s.comments_count = o.optInt("comments_count");
		s.mlevel = o.optInt("mlevel");
		if (o.optJSONObject("geo") != null) s.geo = Geo.fromJson(o.optJSONObject("geo"));
		// UserInfo.fromJson parses the user's own "status" back through this method, so nesting
		// goes as deep as the JSON does and ends where it ends.
		if (o.optJSONObject("user") != null) s.user = UserInfo.fromJson(o.optJSONObject("user"));
		// Recursive, so a repost of a repost gives a chain of retweeted_status objects, one per
		// level of the JSON.
		if (o.optJSONObject("retweeted_status") != null) s.retweeted_status = fromJson(o.optJSONObject("retweeted_status"));
		return s;
	}

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getMid() { return mid; }
	public void setMid(String mid) { this.mid = mid; }
	public String getIdstr() { return idstr; }
	public void setIdstr(String idstr) { this.idstr = idstr; }
	public String getCreated_at() { return created_at; }
	public void setCreated_at(String created_at) { this.created_at = created_at; }
	public String getText() { return text; }
	public void setText(String text) { this.text = text; }
	public String getSource() { return source; }
	public void setSource(String source) { this.source = source; }
	public String getIn_reply_to_status_id() { return in_reply_to_status_id; }
	public void setIn_reply_to_status_id(String v) { this.in_reply_to_status_id = v; }
	public String getIn_reply_to_user_id() { return in_reply_to_user_id; }
	public void setIn_reply_to_user_id(String v) { this.in_reply_to_user_id = v; }
	public String getIn_reply_to_screen_name() { return in_reply_to_screen_name; }
	public void setIn_reply_to_screen_name(String v) { this.in_reply_to_screen_name = v; }
	public String getThumbnail_pic() { return thumbnail_pic; }
	public void setThumbnail_pic(String thumbnail_pic) { this.thumbnail_pic = thumbnail_pic; }
	public String getBmiddle_pic() { return bmiddle_pic; }
	public void setBmiddle_pic(String bmiddle_pic) { this.bmiddle_pic = bmiddle_pic; }
	public String getOriginal_pic() { return original_pic; }
	public void setOriginal_pic(String original_pic) { this.original_pic = original_pic; }
	public boolean isFavorited() { return favorited; }
	public void setFavorited(boolean favorited) { this.favorited = favorited; }
	public boolean isTruncated() { return truncated; }
	public void setTruncated(boolean truncated) { this.truncated = truncated; }
	public int getReposts_count() { return reposts_count; }
	public void setReposts_count(int reposts_count) { this.reposts_count = reposts_count; }
	public int getComments_count() { return comments_count; }
	public void setComments_count(int comments_count) { this.comments_count = comments_count; }
	public int getMlevel() { return mlevel; }
	public void setMlevel(int mlevel) { this.mlevel = mlevel; }
	public Geo getGeo() { return geo; }
	public void setGeo(Geo geo) { this.geo = geo; }
	public UserInfo getUser() { return user; }
	public void setUser(UserInfo user) { this.user = user; }
	public Status getRetweeted_status() { return retweeted_status; }
	public void setRetweeted_status(Status retweeted_status) { this.retweeted_status = retweeted_status; }

	@Override
	public boolean equals(Object o) {
		// A status with a null id equals only itself. Two copies with the same id are equal even
		// when their counts or text differ.
		return o == this || o instanceof Status && id != null && id.equals(((Status) o).id);
	}

	/**
	 * Agrees with equals, giving 0 for a null id. Calling setId on a status held in a HashSet or
	 * as a HashMap key leaves it under the old hash.
	 */
	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}
}
