/*
 * The app's database (weibo.db) behind WeiboContentProvider. It creates the cache and account
 * tables through the provider.table classes, whose class names differ from the tables they make
 * (MineTable makes account, AccountTable myfans, UserInfoTable myfav, CommentAtMeTable
 * messageuser, CommentReceivedTable comment_send, ...); the getters hand those classes to the
 * code that turns entities into rows and back.
 */
package com.sina.weibotab.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sina.log.Logger;
import com.sina.weibotab.DesCipher;
import com.sina.weibotab.LogManager;
import com.sina.weibotab.provider.table.AccountTable;
import com.sina.weibotab.provider.table.AtMeTable;
import com.sina.weibotab.provider.table.CommentAtMeTable;
import com.sina.weibotab.provider.table.CommentReceivedTable;
import com.sina.weibotab.provider.table.CommentSendTable;
import com.sina.weibotab.provider.table.HomeAllTable;
import com.sina.weibotab.provider.table.HomeImageTable;
import com.sina.weibotab.provider.table.HomeMusicTable;
import com.sina.weibotab.provider.table.HomeOriginalTable;
import com.sina.weibotab.provider.table.HomeVideoTable;
import com.sina.weibotab.provider.table.MessageUserTable;
import com.sina.weibotab.provider.table.MineTable;
import com.sina.weibotab.provider.table.MyFansTable;
import com.sina.weibotab.provider.table.MyFollowersTable;
import com.sina.weibotab.provider.table.UserInfoTable;

import java.util.Map;

/**
 * Single shared open helper. Every data method works on the db field, which stays null until
 * openDataBase has run.
 */
public class WeiboDatabaseHelper extends SQLiteOpenHelper {
	public static final String AUTHORITY = "com.sina.weibotab.provider";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade the next time an existing weibo.db
	 * is opened.
	 */
	public static final int			DATABASE_VERSION	= 3;
	public static final String			DATABASE_NAME		= "weibo.db";

	private SQLiteDatabase db				= null;

	private final Logger			log					= LogManager.getLogger(2);
	private static WeiboDatabaseHelper mInstance			= null;

	/**
	 * Created once, lazily. The context passed on later calls is ignored.
	 */
	public static synchronized WeiboDatabaseHelper getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new WeiboDatabaseHelper(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		return mInstance;
	}

	public int getSpecifiedTableCounts(String tableName) {

		return 0;
	}

	/**
	 * One table object per table, created with the helper. onCreate calls createTable on each of
	 * these fifteen fields.
	 */
	HomeAllTable homeAllTable = new HomeAllTable();
	HomeImageTable homeImageTable = new HomeImageTable();
	HomeOriginalTable homeOriginalTable = new HomeOriginalTable();
	HomeVideoTable homeVideoTable = new HomeVideoTable();
	HomeMusicTable homeMusicTable = new HomeMusicTable();
	AtMeTable atMeTable = new AtMeTable();
	MyFollowersTable myFollowersTable = new MyFollowersTable();

	CommentSendTable commentSendTable = new CommentSendTable();
	CommentReceivedTable commentReceivedTable = new CommentReceivedTable();
	MyFansTable myFansTable = new MyFansTable();

	MessageUserTable messageUserTable = new MessageUserTable();
	AccountTable accountTable = new AccountTable();

	UserInfoTable	userInfoTable	= new UserInfoTable();
	CommentAtMeTable	commentAtMeTable	= new CommentAtMeTable();

	MineTable	mineTable		= new MineTable();

	public HomeAllTable getHomeAllTable() {
		return homeAllTable;
	}

	public CommentReceivedTable getCommentReceivedTable() {
		return commentReceivedTable;
	}

	public AccountTable getAccountTable() {
		return accountTable;
	}

	public MineTable getMineTable() {
		return mineTable;
	}

	public UserInfoTable getUserInfoTable() {
		return userInfoTable;
	}

	public CommentAtMeTable getCommentAtMeTable() {
		return commentAtMeTable;
	}

	private WeiboDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		DesCipher.init(context);
	}

	/**
	 * getWritableDatabase opens weibo.db, running onCreate or onUpgrade first when needed. The
	 * result is kept in db for all later queries, inserts, updates and deletes.
	 */
	public synchronized void openDataBase() {
		db = getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		log.debug("onCreate!!!");
		homeAllTable.createTable(db);
		homeImageTable.createTable(db);
		homeOriginalTable.createTable(db);
		homeVideoTable.createTable(db);
		homeMusicTable.createTable(db);
		atMeTable.createTable(db);

		commentSendTable.createTable(db);
		commentReceivedTable.createTable(db);
		myFansTable.createTable(db);

		messageUserTable.createTable(db);
		accountTable.createTable(db);

		userInfoTable.createTable(db);
		myFollowersTable.createTable(db);

		commentAtMeTable.createTable(db);

		mineTable.createTable(db);
		log.debug("onCreate successed!!!");

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		log.debug("onUpgrade!!!");

		commentSendTable.createTable(db);
		log.debug("onUpgrade  successed !!!");

	}

	/**
	 * 先判断该表行数是否超过50，超过则删除该账号较早的数据，再插入
	 */
	public void insertDatas(String tableName, ContentValues values) {
		// The row count covers the whole table, but the trim in deleteLogic only touches rows with
		// the same account_id as the new values. Example: 51 rows in total, 30 of them for account
		// A; inserting for A deletes A's 10 oldest rows, leaving 20 before the new one makes 21.
		int rowCounts = queryDatasAllRowCounts(tableName);
		if (rowCounts > 50) {
			deleteLogic(tableName, values);
		}

		// InsertHelper compiles an INSERT for the table. prepareForInsert must come before the
		// binds, and execute runs the bound statement.
		DatabaseUtils.InsertHelper insertHelper = new DatabaseUtils.InsertHelper(db, tableName);

		int columnIndex;
		String column = null;
		Object columnValue = null;

		insertHelper.prepareForInsert();

		for (Map.Entry<String, Object> entry : values.valueSet()) {
			column = entry.getKey();
			columnIndex = insertHelper.getColumnIndex(column);
			columnValue = values.get(column);
			// Only String, Integer, Long, Double and byte[] values are bound; a value of any other
			// type or null leaves its column unbound.
			if (columnValue instanceof String) {
				insertHelper.bind(columnIndex, (String) columnValue);
			} else if (columnValue instanceof Integer) {
				insertHelper.bind(columnIndex, (Integer) columnValue);
			} else if (columnValue instanceof Long) {
				insertHelper.bind(columnIndex, (Long) columnValue);
			} else if (columnValue instanceof Double) {
				insertHelper.bind(columnIndex, (Double) columnValue);
			} else if (columnValue instanceof byte[]) {
				insertHelper.bind(columnIndex, (byte[]) columnValue);
			}
		}

		insertHelper.execute();
		// Releases the statements the helper compiled.
		insertHelper.close();
	}

	/**
	 * Counts this account's rows in ascending id order. When there are more than 20, it fetches
	 * the oldest count - 20 of them through the limit and deletes each one. Example: 27 rows give
	 * limit "7", so the 7 lowest ids go. values must hold account_id as a String, because of the
	 * cast.
	 */
	private void deleteLogic(String tableName, ContentValues values) {
		Cursor cursor = queryDatas(tableName, "account_id", new String[] { (String) values.get("account_id") }, "id ASC",
				null);

		final int count = cursor.getCount();
		cursor.close();
		if (count > 20) {
			final int deleteLimit = count - 20;
			Cursor deleteCursor = queryDatas(tableName, "account_id", new String[] { (String) values.get("account_id") }, "id ASC",
					String.valueOf(deleteLimit));

			if (deleteCursor.moveToFirst()) {
				do {
					// Each row is deleted by its first column's name and value, through the
					// "column = ?" form of deleteDatas.
					deleteDatas(tableName, deleteCursor.getColumnName(0), new String[] { deleteCursor.getString(0) });
				} while (deleteCursor.moveToNext());
			}

			deleteCursor.close();

		}

	}

	private int queryDatasAllRowCounts(String tableName) {
		// Counts by fetching every row of the table; a null cursor counts as 0.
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
		// A WHERE clause is built only when both selection and its arguments are given. The
		// selection is one column name, turned into "column = ?". Otherwise the whole table is
		// read, and a null limit means no limit.
		if ((selection != null) && (selectionArgs != null)) {

			cursor = db.query(tableName, null, selection + " = ?", selectionArgs, null, null, sortOrder, limit);
		} else {
			cursor = db.query(tableName, null, null, null, null, null, sortOrder, limit);
		}
		return cursor;
	}

	public int deleteDatas(String tableName, String selection, String[] selectionArgs) {
		int count;
		// Same rule as queryDatas. A missing selection or missing arguments deletes every row, and
		// the return value is the number of rows deleted.
		if ((selection != null) && (selectionArgs != null)) {
			count = db.delete(tableName, selection + " = ?", selectionArgs);
		} else {
			count = db.delete(tableName, null, null);
		}
		return count;
	}

	public int updateDatas(String tableName, ContentValues values, String selection, String[] selectionArgs) {
		int count;
		// Same rule again. Without both selection and arguments every row is updated, and the
		// number of changed rows is returned.
		if ((selection != null) && (selectionArgs != null)) {
			count = db.update(tableName, values, selection + " = ?", selectionArgs);
		} else {
			count = db.update(tableName, values, null, null);
		}
		return count;
	}
}
