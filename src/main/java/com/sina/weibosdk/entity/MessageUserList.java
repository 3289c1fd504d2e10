/*
 * The private-message conversations, one per other user, with its last message and unread count:
 * {"user_list": [{"user", "message", "unread"}], "total_number"}.
 */
package com.sina.weibosdk.entity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MessageUserList implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<UserMessage> userMessageList = new ArrayList<UserMessage>();
	private int total_number;

	public static MessageUserList fromJson(JSONObject o) throws JSONException {
		MessageUserList l = new MessageUserList();
		JSONArray a = o.optJSONArray("user_list");
		for (int i = 0; a != null && i < a.length(); i++) {
			JSONObject e = a.getJSONObject(i);
			UserMessage um = l.new UserMessage();
			if (e.optJSONObject("user") != null) um.user = UserInfo.fromJson(e.getJSONObject("user"));
			if (e.optJSONObject("message") != null) um.message = Message.fromJson(e.getJSONObject("message"));
			um.unreadNum = e.optInt("unread");
			l.userMessageList.add(um);
		}
		l.total_number = o.optInt("total_number");
		return l;
	}

	public List<UserMessage> getUserMessageList() { return userMessageList; }
	public void setUserMessageList(List<UserMessage> userMessageList) { this.userMessageList = userMessageList; }
	public int getTotal_number() { return total_number; }
	public void setTotal_number(int total_number) { this.total_number = total_number; }

	public class UserMessage implements Serializable {

		private static final long serialVersionUID = 1L;

		private UserInfo user;
		private Message message;
		private Integer unreadNum;

		public UserInfo getUser() { return user; }
		public void setUser(UserInfo user) { this.user = user; }
		public Message getMessage() { return message; }
		public void setMessage(Message message) { this.message = message; }
		public Integer getUnreadNum() { return unreadNum; }
		public void setUnreadNum(Integer unreadNum) { this.unreadNum = unreadNum; }
	}
}
