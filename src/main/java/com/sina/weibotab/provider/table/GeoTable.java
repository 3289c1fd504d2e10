/*
 * Maps favorite Tag entries to and from a SQLite table named tag with the text columns id, tag and
 * count. createTable builds the table and upgradeTable drops it. The Object-typed toContentValues
 * and fromCursor overrides forward to the Tag-specific methods, so a generic SqlTableBase caller
 * can use them.
 */
package com.sina.weibotab.provider.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sina.weibosdk.entity.Favorite;
import com.sina.weibosdk.entity.Favorite.Tag;
import com.sina.weibotab.provider.WeiboDatabaseHelper;

public class GeoTable extends SqlTableBase {

	public GeoTable(WeiboDatabaseHelper databaseHelper) {
		super(databaseHelper);
	}

	@Override
	public void createTable(SQLiteDatabase db) {

		log.debug("create tag table!");
		StringBuilder create = new StringBuilder("CREATE TABLE tag (");
		create.append("id TEXT primary key, ");
		create.append("tag TEXT, ");
		create.append("count TEXT)");
		db.execSQL(create.toString());
		log.debug("create tag table success!");
	}

	@Override
	public void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
		log.debug("drop tag table !");
		db.execSQL("DROP TABLE IF EXISTS tag");
		log.debug("drop tag table success!");
	}

	public ContentValues toContentValues(Favorite.Tag tag, String accountId) {
		ContentValues tagValue = new ContentValues();
		tagValue.put("id", tag.getId());
		tagValue.put("tag", tag.getTag());
		// count is stored as text, so 5 becomes "5"; readTag parses it back with Integer.valueOf.
		tagValue.put("count", tag.getCount() + "");

		return tagValue;
	}

	public Tag readTag(Cursor cursor) {
		Favorite favorite = new Favorite();
		// Tag is an inner class, so the Favorite exists only as its enclosing instance.
		Tag tag = favorite.new Tag();
		tag.setId(cursor.getString(0));
		tag.setTag(cursor.getString(1));
		tag.setCount(Integer.valueOf(cursor.getString(2)));

		return tag;
	}

	@Override
	public ContentValues toContentValues(Object data, String accountId) {
		return toContentValues((Tag) data, accountId);
	}

	@Override
	public Object fromCursor(Cursor cursor) {
		return readTag(cursor);
	}

}
