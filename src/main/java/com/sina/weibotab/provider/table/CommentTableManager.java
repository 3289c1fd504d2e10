/*
 * Shared schema and row mapping for the comment tables. Each nested final subclass only names its
 * table, so at-me, sent and received comments live in separate tables with identical columns.
 * Scalar fields are stored as text, while the author, the commented status and the replied-to
 * comment are serialized into BLOB columns through the base class helpers. Writes tag each row
 * with the account id, but reads do not restore it.
 */
package com.sina.weibotab.provider.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sina.weibosdk.entity.Comment;
import com.sina.weibosdk.entity.Status;
import com.sina.weibosdk.entity.UserInfo;

public abstract class CommentTableManager extends AbstractTableManager<Comment> {

	@Override
	public void createTable(SQLiteDatabase db) {
		log.d("create comment table!");
		// ON CONFLICT IGNORE on id means re-inserting a comment that is already cached keeps the
		// existing row unchanged.
		final String createCommentTable = "CREATE TABLE " + getTableName() +
									" (" +
									"id TEXT primary key ON CONFLICT IGNORE, " + 
									"text TEXT, " +
									"source TEXT, " +
									"create_at TEXT, " +
									"mid TEXT, " +
									"idstr TEXT, " +
									"user BLOB, " +
									"status BLOB, " +
									"reply_comment BLOB," +
									"account_id TEXT" +
								")";
		
		db.execSQL(createCommentTable);
		log.d("create comment table success!");
	}

	@Override
	public void dropTable(SQLiteDatabase db, int oldVersion, int newVersion) {
		log.d("drop Comments Table!!!");
		final String dropCommentsTable = "DROP TABLE IF EXISTS " + getTableName();
		db.execSQL(dropCommentsTable);
		log.d("drop Comments Table success!!!");
	}

	@Override
	public ContentValues populateData(Comment data, String accountId) {

		ContentValues values = new ContentValues();
		values.put("id", data.getId());
		
		values.put("create_at", data.getCreate_at());
		values.put("idstr", data.getIdstr());
		values.put("mid", data.getMid());
		values.put("source", data.getSource());
		values.put("text", data.getText());
		
		final UserInfo user = data.getUser();
		// A missing object is written as an empty value; dePopulateData treats a null or
		// zero-length blob as absent.
		if(user != null){
			values.put("user", getBytesFromObject(user));
		}else {
			values.put("user", new byte[0]);
		}
		
		final Status status = data.getStatus();
		if(status != null ){
			values.put("status", getBytesFromObject(status));
		}else {
			values.put("status", "");
		}
		
		final Comment comment = data.getReply_comment();
		if(comment != null ){
			values.put("reply_comment", getBytesFromObject(comment));
		}else {
			values.put("reply_comment", "");
		}
		
		values.put("account_id", accountId);
		
		return values;
	}

	@Override
	public Comment dePopulateData(Cursor cursor) {
		Comment comment = new Comment();
		// Positions 0 to 8 follow the creation order id, text, source, create_at, mid, idstr,
		// user, status, reply_comment; account_id at position 9 is not read.
		comment.setId(cursor.getString(0));
		comment.setText(cursor.getString(1));
		comment.setSource(cursor.getString(2));
		comment.setCreate_at(cursor.getString(3));
		comment.setMid(cursor.getString(4));
		comment.setIdstr(cursor.getString(5));
		
		byte [] userData = cursor.getBlob(6);
		if(userData != null && userData.length !=0 ){
			// A blob that fails to deserialize also yields null, through getObjectFromBytes.
			final UserInfo user = (UserInfo)getObjectFromBytes(userData);
			comment.setUser(user);
		}else {
			comment.setUser(null);
		}
		
		byte statusData [] = cursor.getBlob(7);
		if(statusData != null && statusData.length != 0){
			final Status status = (Status)getObjectFromBytes(statusData);
			comment.setStatus(status);
		}else {
			comment.setStatus(null);
		}
		
		byte replyData [] = cursor.getBlob(8);
		if(replyData != null && replyData.length != 0){
			final Comment replyComment = (Comment)getObjectFromBytes(replyData);
			comment.setReply_comment(replyComment);
		}else {
			comment.setReply_comment(null);
		}
		
		return comment;
	}
	
	/**
	 * Package-private hook supplying the table name used by both CREATE and DROP.
	 */
	abstract String getTableName();

	public final static class AtMeCommentsTableManager extends CommentTableManager{

		@Override
		String getTableName() {
			return "comment_atme";
		}
	}
	
	public final static class SendCommentsTableManager extends CommentTableManager{

		@Override
		String getTableName() {
			return "comment_send";
		}
		
	}
	
	public final static class ReceivedCommentsTableManager extends CommentTableManager{

		@Override
		String getTableName() {
			return "comment_received";
		}
	}
}
