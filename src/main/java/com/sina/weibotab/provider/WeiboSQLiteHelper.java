package com.sina.weibotab.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sina.debug.Log;
import com.sina.weibotab.LogFactory;
import com.sina.weibotab.provider.table.AccoutTableManager;
import com.sina.weibotab.provider.table.CommentTableManager;
import com.sina.weibotab.provider.table.FavouritesTableManager;
import com.sina.weibotab.provider.table.MessageTableManager;
import com.sina.weibotab.provider.table.MessageUserTableManager;
import com.sina.weibotab.provider.table.StatusTableManager;
import com.sina.weibotab.provider.table.TagTableManager;
import com.sina.weibotab.provider.table.UserInfoTableManager;

import java.util.Map;

public class WeiboSQLiteHelper extends SQLiteOpenHelper {
	public static final String AUTHORITY = "com.sina.weibotab.provider";
	public static final int			DATABASE_VERSION	= 3;
	public static final String			DATABASE_NAME		= "weibo.db";

	private SQLiteDatabase db				= null;

	private final Log			log					= LogFactory.getInstance(2);
	private static WeiboSQLiteHelper mInstance			= null;

	public static synchronized WeiboSQLiteHelper getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new WeiboSQLiteHelper(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		return mInstance;
	}

	public int getSpecifiedTableCounts(String tableName) {

		return 0;
	}

	StatusTableManager statusAllManager = new StatusTableManager.HomeStatusAllTableManager();
	StatusTableManager statusImageManager = new StatusTableManager.HomeStatusImageTableManager();
	StatusTableManager statusOriginalManager = new StatusTableManager.HomeStatusOriginalTableManager();
	StatusTableManager stautsVideoManager = new StatusTableManager.HomeStatusVideoTableManager();
	StatusTableManager statusMusicManager = new StatusTableManager.HomeStatusMusicTableManager();
	StatusTableManager statusAtMeManager = new StatusTableManager.HomeStatusAtMeTableManager();
	StatusTableManager statusMineManager = new StatusTableManager.HomeStatusMineTableManager();

	CommentTableManager commentAtMeManager = new CommentTableManager.AtMeCommentsTableManager();
	CommentTableManager commentSendManager = new CommentTableManager.SendCommentsTableManager();
	CommentTableManager commentReceivedManager = new CommentTableManager.ReceivedCommentsTableManager();

	UserInfoTableManager myFriendsManager = new UserInfoTableManager.MyFriendsTableManager();
	UserInfoTableManager myFollowersManager = new UserInfoTableManager.MyFollowersTableManager();

	FavouritesTableManager	favouritesManager	= new FavouritesTableManager();
	MessageUserTableManager	messageUserManager	= new MessageUserTableManager();

	MessageTableManager messageManager;
	TagTableManager tagManager;

	public StatusTableManager getStatusManager() {
		return statusAllManager;
	}

	public CommentTableManager getCommentManager() {
		return commentSendManager;
	}

	public CommentTableManager getCommentAtMeManager() {
		return commentAtMeManager;
	}

	public UserInfoTableManager getUserinfoManager() {
		return myFriendsManager;
	}

	AccoutTableManager	accountManger		= new AccoutTableManager();

	public AccoutTableManager getAccountManger() {
		return accountManger;
	}

	public FavouritesTableManager getFavouritesManager() {
		return favouritesManager;
	}

	public MessageUserTableManager getMessageUserManager() {
		return messageUserManager;
	}

	private WeiboSQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	public synchronized void openDataBase() {
		db = getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		log.d("onCreate!!!");
		statusAllManager.createTable(db);
		statusImageManager.createTable(db);
		statusOriginalManager.createTable(db);
		stautsVideoManager.createTable(db);
		statusMusicManager.createTable(db);
		statusAtMeManager.createTable(db);

		commentAtMeManager.createTable(db);
		commentSendManager.createTable(db);
		commentReceivedManager.createTable(db);

		myFollowersManager.createTable(db);
		myFriendsManager.createTable(db);

		favouritesManager.createTable(db);
		statusMineManager.createTable(db);

		messageUserManager.createTable(db);

		accountManger.createTable(db);
		log.d("onCreate successed!!!");

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		log.d("onUpgrade!!!");

		commentAtMeManager.createTable(db);
		log.d("onUpgrade  successed !!!");

	}

	/**
	 * 先判断该表行数是否超过50，超过则删除该账号较早的数据，再插入
	 */
	public void insertDatas(String tableName, ContentValues values) {
		int rowCounts = queryDatasAllRowCounts(tableName);
		if (rowCounts > 50) {
			deleteLogic(tableName, values);
		}

		DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(db, tableName);

		int columnIndex;
		String columns = null;
		Object columnValue = null;

		ih.prepareForInsert();

		for (Map.Entry<String, Object> entry : values.valueSet()) {
			columns = entry.getKey();
			columnIndex = ih.getColumnIndex(columns);
			columnValue = values.get(columns);
			if (columnValue instanceof String) {
				ih.bind(columnIndex, (String) columnValue);
			} else if (columnValue instanceof Integer) {
				ih.bind(columnIndex, (Integer) columnValue);
			} else if (columnValue instanceof Double) {
				ih.bind(columnIndex, (Double) columnValue);
			} else if (columnValue instanceof byte[]) {
				ih.bind(columnIndex, (byte[]) columnValue);
			}
		}

		ih.execute();
		ih.close();
	}

	private void deleteLogic(String tableName, ContentValues values) {
		Cursor cursor = queryDatas(tableName, "account_id", new String[] { (String) values.get("account_id") }, "id ASC",
				null);

		final int count = cursor.getCount();
		cursor.close();
		if (count > 20) {
			final int abssDeleteLimit = count - 20;
			Cursor deleteCursor = queryDatas(tableName, "account_id", new String[] { (String) values.get("account_id") }, "id ASC",
					String.valueOf(abssDeleteLimit));

			if (deleteCursor.moveToFirst()) {
				do {
					deleteDatas(tableName, deleteCursor.getColumnName(0), new String[] { deleteCursor.getString(0) });
				} while (deleteCursor.moveToNext());
			}

			deleteCursor.close();

		}

	}

	private int queryDatasAllRowCounts(String tableName) {
		Cursor cursor = db.query(tableName, null, null, null, null, null, null);

		int rowCount = 0;

		if (null == cursor) {
			rowCount = 0;
		} else {
			rowCount = cursor.getCount();
			cursor.close();
		}

		return rowCount;
	}

	/**
	 * 
	 * @param tableName
	 *            表名
	 * @param selection
	 *            需要匹配的字段
	 * @param selectionArgs
	 *            与匹配字段相关的值
	 * @param sortOrder
	 *            升序或降序
	 * @param limit
	 *            限制返回条数
	 * @return 返回一个Cursor
	 */
	public Cursor queryDatas(String tableName, String selection, String[] selectionArgs, String sortOrder, String limit) {
		Cursor cursor;
		if ((selection != null) && (selectionArgs != null)) {

			cursor = db.query(tableName, null, selection + " = ?", selectionArgs, null, null, sortOrder, limit);
		} else {
			cursor = db.query(tableName, null, null, null, null, null, sortOrder, limit);
		}
		return cursor;
	}

	public int deleteDatas(String tableName, String selection, String[] selectionArgs) {
		int count;
		if ((selection != null) && (selectionArgs != null)) {
			count = db.delete(tableName, selection + " = ?", selectionArgs);
		} else {
			count = db.delete(tableName, null, null);
		}
		return count;
	}

	public int updateDatas(String tableName, ContentValues values, String selection, String[] selectionArgs) {
		int count;
		if ((selection != null) && (selectionArgs != null)) {
			count = db.update(tableName, values, selection + " = ?", selectionArgs);
		} else {
			count = db.update(tableName, values, null, null);
		}
		return count;
	}
}
