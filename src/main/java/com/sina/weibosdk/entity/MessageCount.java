/*
 * Unread private messages from one user: {"other_uid", "unread_count"}.
 */
package com.sina.weibosdk.entity;

import java.io.Serializable;

public class MessageCount implements Serializable {

	private static final long serialVersionUID = 1L;

	String otherUid;
	int unreadCount;

	public String getOtherUid() { return otherUid; }
	public int getUnreadCount() { return unreadCount; }
}
