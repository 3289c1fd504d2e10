/*
 * Stores per-user message entries in the messageuser table. Each row holds a user and a message as
 * serialized blobs, the unread count as decimal text, and the message id. The serialized user
 * bytes are the primary key and repeats are ignored, so a second row with the same user bytes is
 * dropped and the first is kept.
 */
package com.sina.weibotab.provider.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sina.weibosdk.entity.Message;
import com.sina.weibosdk.entity.MessageUserList;
import com.sina.weibosdk.entity.MessageUserList.UserMessage;
import com.sina.weibosdk.entity.UserInfo;

public class CommentAtMeTable extends SqlTableBase {
	@Override
	public ContentValues toContentValues(Object value, String accountId) {
		return toContentValues((UserMessage)value, accountId);
	}
	@Override
	public Object fromCursor(Cursor cursor) {
		return toUserMessage(cursor);
	}
	@Override
	public void createTable(SQLiteDatabase sqLiteDatabase) {
		log.debug("create usermessage table!");
		sqLiteDatabase.execSQL("CREATE TABLE messageuser " +
                "(user BLOB primary key ON CONFLICT IGNORE, " +
                "message BLOB, " +
                "unread TEXT, " +
                "account_id TEXT, " +
                "id TEXT)");
		log.debug("create usermessage table success!");
	}
	@Override
	public void upgradeTable(SQLiteDatabase sqLiteDatabase, int oldVersion, int currentVersion) {
		log.debug("drop usermessage table!");
		sqLiteDatabase.execSQL("DROP TABLE IF EXISTS messageuser");
		log.debug("drop usermessage table success!");
	}
	
	public ContentValues toContentValues(UserMessage userMessage, String accountId) {
		ContentValues values = new ContentValues();
		UserInfo user = userMessage.getUser();
		if(user != null) {
			values.put("user", serialize(user));
		} else {
			// An empty blob is still a key value, so only one row with no user can exist.
			values.put("user", new byte[0]);
		}
		
		Message message = userMessage.getMessage();
		if(message != null) {
			values.put("message", serialize(message));
			// The id column is filled only when a message exists; otherwise it stays null.
			values.put("id", message.getId());
		} else {
			values.put("message", new byte[0]);
		}
		
		// An unread count of 3 is stored as the text "3", which toUserMessage parses back with
		// Integer.valueOf.
		values.put("unread", new StringBuilder(String.valueOf(userMessage.getUnreadNum())).toString());
		values.put("account_id", accountId);
		return values;
	}
	
	/**
	 * Reads by position only the user, message and unread columns; account_id and id are not read
	 * back.
	 */
	public UserMessage toUserMessage(Cursor cursor) {
		UserMessage userMessage = new MessageUserList().new  UserMessage();
		byte[] userBytes = cursor.getBlob(0);
		if(userBytes == null || userBytes.length == 0) {
			userMessage.setUser(null);
		} else {
			userMessage.setUser((UserInfo) deserialize(userBytes));
		}
		byte[] messageBytes = cursor.getBlob(1);
		if(messageBytes == null || messageBytes.length == 0) {
			userMessage.setMessage(null);
		} else {
			userMessage.setMessage((Message) deserialize(messageBytes));
		}
		userMessage.setUnreadNum(Integer.valueOf(cursor.getString(2)));
		return userMessage;
	}
}
