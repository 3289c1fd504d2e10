/*
 * Unread private-message counts per user; the reply is a JSON array of MessageCount.
 */
package com.sina.weibosdk.entity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MessageCountList implements Serializable {

	private static final long serialVersionUID = 1L;

	private ArrayList<MessageCount> msgCountList = new ArrayList<MessageCount>();

	public static MessageCountList fromJson(JSONArray a) throws JSONException {
		MessageCountList l = new MessageCountList();
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.getJSONObject(i);
			MessageCount c = new MessageCount();
			c.otherUid = o.optString("other_uid", null);
			c.unreadCount = o.optInt("unread_count");
			l.msgCountList.add(c);
		}
		return l;
	}

	public List<MessageCount> getMsgCountList() { return msgCountList; }
}
