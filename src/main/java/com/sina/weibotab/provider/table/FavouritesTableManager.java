/*
 * Stores favourites in the myfav table, one row per favourited status, and rebuilds them from
 * cursor rows. The status is serialized into a BLOB and its id becomes the row key. The
 * favourite's tags survive only as a comma-joined list of tag ids.
 */
package com.sina.weibotab.provider.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sina.weibosdk.entity.Favorite;
import com.sina.weibosdk.entity.Status;

import java.util.ArrayList;
import java.util.List;

public class FavouritesTableManager extends AbstractTableManager<Favorite> {


	String getTableName(){
		return "myfav";
	}
	
	@Override
	public void createTable(SQLiteDatabase db) {
		log.d("create favourites table!");
		final String createFavouritesTable = "CREATE TABLE " + getTableName() + 
									" (id TEXT primary key ON CONFLICT IGNORE, " +
									"status BLOB, " +
									"tag TEXT, " +
									"favorited_time TEXT, " +
									"account_id TEXT" 
				+ ")";
		
		db.execSQL(createFavouritesTable);
		log.d("create favourites table success!");

	}

	@Override
	public void dropTable(SQLiteDatabase db, int oldVersion, int newVersion) {
		log.d("drop favourites table !");
		final String dropFavouritesTable = "DROP TABLE IF EXISTS " + getTableName();
		db.execSQL(dropFavouritesTable);
		log.d("drop favourites table success!");
	}

	@Override
	public ContentValues populateData(Favorite favourites, String accountId) {
		ContentValues values = new ContentValues();
		
		final Status status =  favourites.getStatus();
		
		// Without a status the row key is the empty string, so under ON CONFLICT IGNORE a later
		// status-less favourite is dropped.
		if(status != null){
			values.put("id", status.getId());
			values.put("status", getBytesFromObject(status));
		}else {
			values.put("id", "");
			values.put("status", new byte[0]);
		}
		
		
		final List<Favorite.Tag> tags = favourites.getTag();
		
		StringBuilder tag = new StringBuilder();
		int size;
		
		if(tags == null){
			tag.append("");
		}else {
			size = tags.size();

			// Ids are joined with commas and no trailing separator, e.g. tags 3 and 7 give "3,7";
			// a null or empty list gives "".
			for(int i = 0;i< size;i++){
				Favorite.Tag data = tags.get(i);
				tag.append(data.getId());
				if(i != size -1){
					tag.append(",");
				}
			}
		}

		
		values.put("tag", tag.toString());
		values.put("favorited_time", favourites.getFavorited_time());
		values.put("account_id", accountId);
		
		return values;
	}

	@Override
	public Favorite dePopulateData(Cursor cursor) {
		Favorite favourites = new Favorite();
		
		// Column 0 (id) is skipped because the id is recovered from the deserialized status.
		final byte[] statusData = cursor.getBlob(1);
		if(statusData == null || statusData.length == 0){
			favourites.setStatus(null);
		}else {
			final com.sina.weibosdk.entity.Status status = (com.sina.weibosdk.entity.Status)getObjectFromBytes(statusData);
			favourites.setStatus(status);
		}
		
		final String tagString = cursor.getString(2);
		// An empty tag string, written for either a null or an empty list, becomes a null tag
		// list.
		if(!"".equals(tagString)){
			String tagids[]  = tagString.split(",");
			ArrayList<Favorite.Tag> result = new ArrayList<Favorite.Tag>();
			int size = tagids.length;

			for(int i = 0;i < size;i++){
				String tagId = tagids[i];
				Favorite fav = new Favorite();
				// Tag is an inner class, so each one needs an enclosing Favorite; a throwaway one
				// is made per tag, and the restored tags carry only their ids.
				Favorite.Tag tag = fav.new Tag();
				tag.setId(tagId);
				result.add(tag);
			}
			favourites.setTag(result);
		}else {
			favourites.setTag(null);	
		}

		favourites.setFavorited_time(cursor.getString(3));
		return favourites;
	}

}
