/*
 * Stores favorites in the myfav table. Each row holds the favorited status as a serialized blob
 * keyed by its id, the tag ids as one comma-separated string, the favorite time and the owning
 * account. Because repeated ids are ignored, saving the same status twice keeps only the first
 * row.
 */
package com.sina.weibotab.provider.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sina.weibosdk.entity.Favorite;
import com.sina.weibosdk.entity.Favorite.Tag;
import com.sina.weibosdk.entity.Status;

import java.util.ArrayList;
import java.util.List;

public class UserInfoTable extends SqlTableBase {
	@Override
	public ContentValues toContentValues(Object value, String accountId) {
		return toContentValues((Favorite)value, accountId);
	}
	@Override
	public Object fromCursor(Cursor cursor) {
		return toFavorite(cursor);
	}
	String tableName() {
		return "myfav";
	}
	@Override
	public void createTable(SQLiteDatabase sqLiteDatabase) {
		log.debug("create favourites table!");
		sqLiteDatabase.execSQL("CREATE TABLE " + tableName() + " ("
				+ "id TEXT primary key ON CONFLICT IGNORE, "
				+ "status BLOB, " 
				+ "tag TEXT, "
				+ "favorited_time TEXT, "
				+ "account_id TEXT)");
		log.debug("create favourites table success!");
	}
	@Override
	public void upgradeTable(SQLiteDatabase sqLiteDatabase, int oldVersion, int currentVersion) {
		log.debug("drop favourites table !");
		sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + tableName());
		log.debug("drop favourites table success!");
	}
	
	public ContentValues toContentValues(Favorite favorite, String accountId) {
		ContentValues values = new ContentValues();
		Status status = favorite.getStatus();
		if(status != null) {
			values.put("id", status.getId());
			values.put("status", serialize(status));
		} else {
			// With no status the key becomes the empty string, so only the first status-less
			// favorite can be stored.
			values.put("id", "");			
			values.put("status", new byte[0]);
		}
		
		// tag ids are stored as a comma-separated list
		List<Tag> list = favorite.getTag();
		// For tags with ids a, b and c this yields "a,b,c"; a null or empty list yields "".
		StringBuilder sb = new StringBuilder();
		if(list == null) {
			sb.append("");
		} else {
			int tagSize = list.size();
			for(int i = 0; i < tagSize; i++) {
				sb.append(list.get(i).getId());
				if(i != tagSize - 1) {
					sb.append(",");
				}
			}
		}
		
		values.put("tag", sb.toString());
		values.put("favorited_time", favorite.getFavorited_time());
		values.put("account_id", accountId);
		return values;
	}
	
	/**
	 * Reads by position and skips the id and account columns. The status comes back through
	 * deserialize, and each tag is rebuilt with only its id set.
	 */
	public Favorite toFavorite(Cursor cursor) {
		Favorite favorite = new Favorite();
		byte[] statusBytes = cursor.getBlob(1);
	
		if(statusBytes == null || statusBytes.length == 0) {
			favorite.setStatus(null);
		} else {
			favorite.setStatus((Status) deserialize(statusBytes));
		}
		
		String tagsStr = cursor.getString(2);
		// An empty string gives a null tag list, so an empty list saved earlier reads back as
		// null; the round trip only holds for ids that contain no commas.
		if("".equals(tagsStr)) {
			favorite.setTag(null);
		} else {
			String[] tags = tagsStr.split(",");
			List<Tag> tagList = new ArrayList<Tag>();
			for(String str : tags) {
				// Tag is an inner class, so a throwaway Favorite serves as its enclosing instance.
				Tag tag = new Favorite().new Tag();
				tag.setId(str);
				tagList.add(tag);
			}
			favorite.setTag(tagList);
		}
		
		favorite.setFavorited_time(cursor.getString(3));
		return favorite;
	}
}
