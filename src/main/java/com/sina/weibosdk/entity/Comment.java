/*
 * A comment on a status. JSON: id, idstr, mid, created_at, text, source, user, status,
 * reply_comment (the comment it answers).
 * Two are the same when their id is.
 */
package com.sina.weibosdk.entity;

import org.json.JSONObject;

import java.io.Serializable;

public class Comment implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id, idstr, mid, text, source, create_at;
	private UserInfo user;
	private Status status;
	private Comment reply_comment;

	/**
	 * Every text field is read with optString and a null fallback, so a key missing from the reply
	 * leaves the field null instead of empty. created_at is stored in create_at.
	 */
	public static Comment fromJson(JSONObject o) {
		Comment c = new Comment();
		c.id = o.optString("id", null);
		c.idstr = o.optString("idstr", null);
		c.mid = o.optString("mid", null);
		c.text = o.optString("text", null);
		c.source = o.optString("source", null);
		c.create_at = o.optString("created_at", null);
		// A nested object is parsed only when the key holds a JSON object; a missing or non-object
		// value leaves the field null.
		if (o.optJSONObject("user") != null) c.user = UserInfo.fromJson(o.optJSONObject("user"));
		if (o.optJSONObject("status") != null) c.status = Status.fromJson(o.optJSONObject("status"));
		// The recursion follows the reply: a reply_comment that itself carries a reply_comment is
		// parsed too, with depth limited only by the JSON.
		if (o.optJSONObject("reply_comment") != null) c.reply_comment = fromJson(o.optJSONObject("reply_comment"));
		return c;
	}

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getIdstr() { return idstr; }
	public void setIdstr(String idstr) { this.idstr = idstr; }
	public String getMid() { return mid; }
	public void setMid(String mid) { this.mid = mid; }
	public String getText() { return text; }
	public void setText(String text) { this.text = text; }
	public String getSource() { return source; }
	public void setSource(String source) { this.source = source; }
	public String getCreate_at() { return create_at; }
	public void setCreate_at(String create_at) { this.create_at = create_at; }
	public UserInfo getUser() { return user; }
	public void setUser(UserInfo user) { this.user = user; }
	public Status getStatus() { return status; }
	public void setStatus(Status status) { this.status = status; }
	public Comment getReply_comment() { return reply_comment; }
	public void setReply_comment(Comment reply_comment) { this.reply_comment = reply_comment; }

	@Override
	public boolean equals(Object o) {
		// Equality uses only id, not idstr or mid. A comment whose id is null equals only itself,
		// and hashCode returns 0 for it, which keeps the two methods consistent.
		return o == this || o instanceof Comment && id != null && id.equals(((Comment) o).id);
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}
}
