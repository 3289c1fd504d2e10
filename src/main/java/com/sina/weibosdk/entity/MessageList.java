/*
 * The messages of one conversation: {"messages": [..]}.
 */
package com.sina.weibosdk.entity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MessageList implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<Message> messageList = new ArrayList<Message>();

	public static MessageList fromJson(JSONObject o) throws JSONException {
		MessageList l = new MessageList();
		JSONArray a = o.optJSONArray("messages");
		for (int i = 0; a != null && i < a.length(); i++) l.messageList.add(Message.fromJson(a.getJSONObject(i)));
		return l;
	}

	public List<Message> getMessageList() { return messageList; }
}
