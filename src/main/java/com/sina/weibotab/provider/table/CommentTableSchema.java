/*
 * Shared schema and mapping for the comment tables; the subclasses differ only in the table name
 * that tableName returns. A Comment is flattened into text columns plus three serialized blobs for
 * its author, its status and the comment it replies to, and each row is tagged with the owning
 * account id. Rows are keyed by comment id and a repeated id is ignored, so the first stored copy
 * is kept.
 */
package com.sina.weibotab.provider.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sina.weibosdk.entity.Comment;
import com.sina.weibosdk.entity.Status;
import com.sina.weibosdk.entity.UserInfo;

public abstract class CommentTableSchema extends SqlTableBase {
	@Override
	public ContentValues toContentValues(Object value, String accountId) {
		return toContentValues((Comment)value, accountId);
	}
	@Override
	public Object fromCursor(Cursor cursor) {
		return toComment(cursor);
	}
	@Override
	public void createTable(SQLiteDatabase sqLiteDatabase) {
		log.debug("create comment table!");
		 sqLiteDatabase.execSQL("CREATE TABLE " + tableName() + " ("
                 + "id TEXT primary key ON CONFLICT IGNORE, "
                 + "text TEXT, "
                 + "source TEXT, "
                 + "create_at TEXT, "
                 + "mid TEXT, "
                 + "idstr TEXT, "
                 + "user BLOB, " 
                 + "status BLOB, "
                 + "reply_comment BLOB,"
                 + "account_id TEXT)");
		 log.debug("create comment table success!");
	}
	@Override
	public void upgradeTable(SQLiteDatabase sqLiteDatabase, int oldVersion, int currentVersion) {
		log.debug("drop Comments Table!!!");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + tableName());
        log.debug("drop Comments Table success!!!");
	}
	/**
	 * Each subclass supplies this name, and both createTable and upgradeTable build their SQL from
	 * it.
	 */
	abstract String tableName();
	
	public ContentValues toContentValues(Comment comment, String accountId) {
		ContentValues values = new ContentValues();
		values.put("id", comment.getId());
		values.put("text", comment.getText());
		values.put("source", comment.getSource());
		values.put("create_at", comment.getCreate_at());
		values.put("mid", comment.getMid());
		values.put("idstr", comment.getIdstr());
		
		UserInfo user = comment.getUser();
		if(user != null) {
			values.put("user", serialize(user));
		} else {
			values.put("user", new byte[0]);
		}
		
		Status status = comment.getStatus();
		if(status != null) {
			values.put("status", serialize(status));
		} else {
			values.put("status", "");
		}
		
		Comment replyComment = comment.getReply_comment();
		if(replyComment != null) {
			// The reply is itself a Comment, so serializing it writes its own user, status and
			// nested reply into this one blob.
			values.put("reply_comment", serialize(replyComment));
		} else {
			values.put("reply_comment", "");
		}
		// account_id is written here, but toComment never reads it back.
		values.put("account_id", accountId);
		return values;
	}
	
	/**
	 * Reads by position 0 to 8 in create order and leaves account_id at position 9 unread. Each
	 * blob column yields null when it is null or zero-length; otherwise it yields the deserialized
	 * object, which is also null if the bytes can't be read.
	 */
	public Comment toComment(Cursor cursor) {
		Comment comment = new Comment();
		comment.setId(cursor.getString(0));
		comment.setText(cursor.getString(1));
		comment.setSource(cursor.getString(2));
		comment.setCreate_at(cursor.getString(3));
		comment.setMid(cursor.getString(4));
		comment.setIdstr(cursor.getString(5));
		
		byte[] userBytes = cursor.getBlob(6);
		if(userBytes == null || userBytes.length == 0) {
			comment.setUser(null);
		} else {
			comment.setUser((UserInfo) deserialize(userBytes));
		}
		
		byte[] statusBytes = cursor.getBlob(7);
		if(statusBytes == null || statusBytes.length == 0) {
			comment.setStatus(null);
		} else {
			comment.setStatus((Status) deserialize(statusBytes));
		}
		
		byte[] replyCommentBytes = cursor.getBlob(8);
		if(replyCommentBytes == null || replyCommentBytes.length == 0) {
			comment.setReply_comment(null);
		} else {
			comment.setReply_comment((Comment) deserialize(replyCommentBytes));
		}
		 
		return comment;
	}
}
