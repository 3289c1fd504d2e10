/*
 * A private message. JSON: id, idstr, mid, created_at, text, sender_id, recipient_id,
 * sender_screen_name, recipient_screen_name, status_id, att_ids [..], geo, sender (UserInfo).
 * showTime is screen state only.
 * Two are the same when their id is.
 */
package com.sina.weibosdk.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Built through fromJson or the setters. Equality and hash use id alone, so two fetches of the
 * same message with an id count once in a set.
 */
public class Message implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * create_at holds the reply's "created_at" value as unparsed text.
	 */
	private String id, idstr, create_at, text, sender_id, recipient_id, sender_screen_name, recipient_screen_name;
	private String mid, status_id;
	/**
	 * Null when the reply has no "att_ids" array, and an empty list when the array is present but
	 * empty.
	 */
	private List<String> att_ids;
	private Geo geo;
	private UserInfo sender;
	/**
	 * Never read from JSON and not part of equals, so it stays false until setShowTime is called.
	 */
	private boolean showTime;

	/**
	 * Every string field is null when its key is missing, and optString turns a numeric value such
	 * as an id of 123 into the text "123". Nested geo and sender are parsed only when present as
	 * objects.
	 */
	public static Message fromJson(JSONObject o) {
		Message m = new Message();
		m.id = o.optString("id", null);
		m.idstr = o.optString("idstr", null);
		m.create_at = o.optString("created_at", null);
		m.text = o.optString("text", null);
		m.sender_id = o.optString("sender_id", null);
		m.recipient_id = o.optString("recipient_id", null);
		m.sender_screen_name = o.optString("sender_screen_name", null);
		m.recipient_screen_name = o.optString("recipient_screen_name", null);
		m.mid = o.optString("mid", null);
		m.status_id = o.optString("status_id", null);
		JSONArray a = o.optJSONArray("att_ids");
		if (a != null) {
			m.att_ids = new ArrayList<String>();
			// Each attachment id is taken as text, so a number keeps its digits as a string.
			for (int i = 0; i < a.length(); i++) m.att_ids.add(a.optString(i));
		}
		// A "geo" value that is not an object leaves the field null rather than failing.
		if (o.optJSONObject("geo") != null) m.geo = Geo.fromJson(o.optJSONObject("geo"));
		if (o.optJSONObject("sender") != null) m.sender = UserInfo.fromJson(o.optJSONObject("sender"));
		return m;
	}

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getIdstr() { return idstr; }
	public void setIdstr(String idstr) { this.idstr = idstr; }
	public String getCreate_at() { return create_at; }
	public void setCreate_at(String create_at) { this.create_at = create_at; }
	public String getText() { return text; }
	public void setText(String text) { this.text = text; }
	public String getSender_id() { return sender_id; }
	public void setSender_id(String sender_id) { this.sender_id = sender_id; }
	public String getRecipient_id() { return recipient_id; }
	public void setRecipient_id(String recipient_id) { this.recipient_id = recipient_id; }
	public String getSender_screen_name() { return sender_screen_name; }
	public void setSender_screen_name(String v) { this.sender_screen_name = v; }
	public String getRecipient_screen_name() { return recipient_screen_name; }
	public void setRecipient_screen_name(String v) { this.recipient_screen_name = v; }
	public String getMid() { return mid; }
	public void setMid(String mid) { this.mid = mid; }
	public String getStatus_id() { return status_id; }
	public void setStatus_id(String status_id) { this.status_id = status_id; }
	public List<String> getAtt_ids() { return att_ids; }
	public void setAtt_ids(List<String> att_ids) { this.att_ids = att_ids; }
	public Geo getGeo() { return geo; }
	public void setGeo(Geo geo) { this.geo = geo; }
	public UserInfo getSender() { return sender; }
	public boolean getShowTime() { return showTime; }
	public void setShowTime(boolean showTime) { this.showTime = showTime; }

	@Override
	public boolean equals(Object o) {
		// A message whose id is null equals only itself. Otherwise ids compare as strings, so
		// "123" and "0123" differ, and every other field is ignored.
		return o == this || o instanceof Message && id != null && id.equals(((Message) o).id);
	}

	/**
	 * Agrees with equals, giving 0 for a null id. Changing id with setId while the message is in a
	 * HashSet or is a HashMap key leaves it under the old hash.
	 */
	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}
}
