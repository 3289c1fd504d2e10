/*
 * Persists favorite tags in the tag table: populateData turns a Favorite.Tag into ContentValues
 * and dePopulateData rebuilds one from a cursor row.
 */
package com.sina.weibotab.provider.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sina.weibosdk.entity.Favorite;
import com.sina.weibotab.provider.WeiboSQLiteHelper;

public class TagTableManager extends AbstractTableManager<Favorite.Tag> {
	public TagTableManager(WeiboSQLiteHelper helper) {
		super(helper);
	}

	@Override
	public void createTable(SQLiteDatabase db) {
		log.d("create tag table!");
		// id is a plain primary key with no conflict clause, so inserting an existing id fails
		// under SQLite's default ABORT instead of replacing the row.
		String createTagTable = "CREATE TABLE tag (" + "id "
				+ "TEXT primary key, " 
				+ "tag " + "TEXT, "
				+ "count " + "TEXT"
				+ ")";
		db.execSQL(createTagTable);
		log.d("create tag table success!");
	}

	@Override
	public void dropTable(SQLiteDatabase db, int oldVersion, int newVersion) {
		log.d("drop tag table !");
		String dropTagTable = "DROP TABLE IF EXISTS tag";
		db.execSQL(dropTagTable);
		log.d("drop tag table success!");
	}

	@Override
	public ContentValues populateData(Favorite.Tag data, String accountId) {
		ContentValues values = new ContentValues();
		values.put("id", data.getId());
		values.put("tag", data.getTag());
		// The count is stored as text, e.g. 12 becomes "12", and parsed back with Integer.valueOf.
		values.put("count", data.getCount()+"");
		return values;
	}

	@Override
	public Favorite.Tag dePopulateData(Cursor cursor) {
		Favorite favourites = new Favorite();
		// Tag is an inner class, so it has to be created through a Favorite instance.
		Favorite.Tag tag = favourites.new Tag();
		
		tag.setId(cursor.getString(0));
		tag.setTag(cursor.getString(1));
		tag.setCount(Integer.valueOf(cursor.getString(2)));
		return tag;
	}
}
