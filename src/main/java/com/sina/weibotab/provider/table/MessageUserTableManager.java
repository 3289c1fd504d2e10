/*
 * Maps a conversation entry (a user, their latest message and an unread count) to and from a row
 * of the messageuser table. populateData turns an entry plus an account string into ContentValues,
 * and dePopulateData rebuilds an entry from a cursor row. User and message are stored as blobs
 * through getBytesFromObject and read back with getObjectFromBytes.
 */
package com.sina.weibotab.provider.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sina.weibosdk.entity.Message;
import com.sina.weibosdk.entity.MessageUserList;
import com.sina.weibosdk.entity.UserInfo;

public class MessageUserTableManager extends AbstractTableManager<MessageUserList.UserMessage> {

	@Override
	public void createTable(SQLiteDatabase db) {
		log.d("create usermessage table!");
		// The serialized user is the primary key with ON CONFLICT IGNORE, so a second insert for
		// the same user bytes keeps the first row; absent users are all written as the same empty
		// blob and collide in the same way.
		String createStatusTable = "CREATE TABLE messageuser (" + "user " + "BLOB primary key ON CONFLICT IGNORE, "
				+ "message " + "BLOB, " 
				+ "unread " + "TEXT, " //未读消息数
				+ "account_id " + "TEXT, "
				+ "id " + "TEXT"
				+ ")" ;

		db.execSQL(createStatusTable);
		log.d("create usermessage table success!");
	}

	@Override
	public void dropTable(SQLiteDatabase db, int oldVersion, int newVersion) {
		log.d("drop usermessage table!");
		String dropStatusTable = "DROP TABLE IF EXISTS messageuser";
		db.execSQL(dropStatusTable);
		log.d("drop usermessage table success!");
	}

	@Override
	public ContentValues populateData(MessageUserList.UserMessage data, String accountId) {
		ContentValues values = new ContentValues();
		UserInfo user = data.getUser();
		// An absent user or message becomes a zero-length blob, which dePopulateData reads back as
		// null.
		if (user != null)
			values.put("user", getBytesFromObject(user));
		else 
			values.put("user", new byte[0]);
		
		Message msg = data.getMessage();
		if (msg != null) {
			values.put("message", getBytesFromObject(msg));
			values.put("id", msg.getId());
		}
			
		else
			values.put("message", new byte[0]);
		// The unread count is stored as text, e.g. 3 becomes "3", and is parsed back with
		// Integer.valueOf.
		values.put("unread", data.getUnreadNum()+"");
		values.put("account_id", accountId);
		return values;
	}

	@Override
	public MessageUserList.UserMessage dePopulateData(Cursor cursor) {
		// UserMessage is an inner class, so a MessageUserList instance is needed to construct it.
		MessageUserList userList = new MessageUserList();
		MessageUserList.UserMessage messageUser = userList.new UserMessage();
		
		// Columns are read by position, so the cursor must list user, message and unread first, in
		// table order.
		byte[] bytes = cursor.getBlob(0);
		if (bytes != null && bytes.length != 0) {
			UserInfo user = (UserInfo) getObjectFromBytes(bytes);
			messageUser.setUser(user);
		} else
			messageUser.setUser(null);
		
		bytes = cursor.getBlob(1);
		if (bytes != null && bytes.length != 0) {
			Message msg = (Message) getObjectFromBytes(bytes);
			messageUser.setMessage(msg);
		} else
			messageUser.setMessage(null);
		
		String unreadNum = cursor.getString(2);
		messageUser.setUnreadNum(Integer.valueOf(unreadNum));
		return messageUser;
	}

}
