/*
 * Shared schema and mapping for the status timeline tables; the subclasses only name the table. A
 * Status is flattened into text columns, with booleans as "1" or "0" and the geo point as a type
 * plus two coordinates. The author and any retweeted status are stored as serialized blobs, along
 * with the owning account id. Rows are keyed by status id, and a new insert for an existing id
 * replaces the row, so the latest copy wins.
 */
package com.sina.weibotab.provider.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sina.weibosdk.entity.Geo;
import com.sina.weibosdk.entity.Status;
import com.sina.weibosdk.entity.UserInfo;

public abstract class TableSchema extends SqlTableBase {
	@Override
	public ContentValues toContentValues(Object value, String accountId) {
		return toContentValues((Status)value, accountId);
	}
	@Override
	public Object fromCursor(Cursor cursor) {
		return toStatus(cursor);
	}
	@Override
	public void createTable(SQLiteDatabase sqLiteDatabase) {
		log.debug("create StatusTable!!!");
		
		final StringBuilder sb = new StringBuilder();
		// Column order matters because toStatus reads by position: 0 for id up to 22 for mlevel,
		// with account_id last at 23 and never read back.
		sb.append("CREATE TABLE ").append(tableName()).append(" (")
				.append("id TEXT primary key ON CONFLICT REPLACE, ")
				.append("mid TEXT, ")
				.append("idstr TEXT, ")
				.append("created_at TEXT, ")
				.append("text TEXT, ")
				.append("source TEXT, ")
				.append("favorited TEXT, ")
				.append("truncated TEXT, ")
				.append("in_reply_to_status_id TEXT, ")
				.append("in_reply_to_user_id TEXT, ")
				.append("in_reply_to_screen_name TEXT, ")
				.append("thumbnail_pic TEXT, ")
				.append("bmiddle_pic TEXT, ")
				.append("original_pic TEXT, ")
				.append("geo_type TEXT, ")
				.append("geo_x FLOAT, ")
				.append("geo_y FLOAT, ")
				.append("user BLOB, ")
				.append("have_retweeted_status TEXT, ")
				.append("retweeted_status BLOB, ")
				.append("reposts_count INTEGER, ")
				.append("comments_count INTEGER, ")
				.append("mlevel INTEGER, ")
				.append("account_id TEXT)");
		sqLiteDatabase.execSQL(sb.toString());
		log.debug("create StatusTable success!!!");
	}

	@Override
	public void upgradeTable(SQLiteDatabase sqLiteDatabase, int oldVersion, int currentVersion) {
		log.debug("drop StatusTable!!!");
		sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + tableName());
		log.debug("drop StatusTable success!!!");
	}
	
	abstract String tableName();
	
	public ContentValues toContentValues(Status status, String accountId) {
		ContentValues values = new ContentValues();
		values.put("id", status.getId());
		values.put("mid", status.getMid());
		values.put("idstr", status.getIdstr());
		values.put("created_at", status.getCreated_at());
		values.put("text", status.getText());
		values.put("source", status.getSource());
		// Booleans are stored as the text "1" or "0", and toStatus compares each against "1".
		values.put("favorited", status.isFavorited() ? "1" : "0");
		values.put("truncated", status.isTruncated() ? "1" : "0");
		values.put("in_reply_to_status_id", status.getIn_reply_to_status_id());
		values.put("in_reply_to_user_id", status.getIn_reply_to_user_id());
		values.put("in_reply_to_screen_name", status.getIn_reply_to_screen_name());
		
		values.put("thumbnail_pic", status.getThumbnail_pic());
		values.put("bmiddle_pic", status.getBmiddle_pic());
		values.put("original_pic", status.getOriginal_pic());
		
		// Geo
		Geo geo = status.getGeo();
		if(geo != null) {
			values.put("geo_type", geo.getType());
			// A geo with no coordinates is stored as 0.0, 0.0, which toStatus turns into a null
			// geo. When coordinates exist, the code assumes there are at least two.
			if(geo.getCoordinates() == null) {
				values.put("geo_x", 0.0);
				values.put("geo_y", 0.0);
			} else {
				values.put("geo_x", geo.getCoordinates()[0]);
				values.put("geo_y", geo.getCoordinates()[1]);
			}
		} else {
			// With no geo, empty strings go into the FLOAT columns; these read back as zero and
			// also give a null geo.
			values.put("geo_type", "");
			values.put("geo_x", "");
			values.put("geo_y", "");
		}
		
		// user
		if(status.getUser() == null) {
			values.put("user", new byte[0]);
		} else {
			values.put("user", serialize(status.getUser()));
		}
		
		// retweeted_status
		Status retweetedStatus = status.getRetweeted_status();
		if(retweetedStatus != null) {
			// This flag tells toStatus whether to deserialize retweeted_status at all.
			values.put("have_retweeted_status", "1");
			values.put("retweeted_status", serialize(retweetedStatus));
		} else {
			values.put("have_retweeted_status", "0");
			values.put("retweeted_status", new byte[0]);
		}
		
		values.put("reposts_count", status.getReposts_count());
		values.put("comments_count", status.getComments_count());
		values.put("mlevel", status.getMlevel());
		
		values.put("account_id", accountId);
		return values;
	}
	
	public Status toStatus(Cursor cursor) {
		Status status = new Status();
		status.setId(cursor.getString(0));
		status.setMid(cursor.getString(1));
		status.setIdstr(cursor.getString(2));
		status.setCreated_at(cursor.getString(3));
		status.setText(cursor.getString(4));
		status.setSource(cursor.getString(5));
		// These two columns must hold text, because a null column gives a null string here and
		// equals would then throw.
		status.setFavorited(cursor.getString(6).equals("1"));
		status.setTruncated(cursor.getString(7).equals("1"));
		status.setIn_reply_to_status_id(cursor.getString(8));
		status.setIn_reply_to_user_id(cursor.getString(9));
		status.setIn_reply_to_screen_name(cursor.getString(10));
		
		status.setThumbnail_pic(cursor.getString(11));
		status.setBmiddle_pic(cursor.getString(12));
		status.setOriginal_pic(cursor.getString(13));
		
		// Reading as floats narrows the stored doubles. Geo is rebuilt only when both values are
		// non-zero, so an x of 0 with any y gives no geo.
		float geoX = cursor.getFloat(15);
		float geoY = cursor.getFloat(16);
		if(geoX != 0 && geoY != 0) {
			Geo geo = new Geo();
			geo.setType(cursor.getString(14));
			double[] coordinates = new double[2];
			coordinates[0] = geoX;
			coordinates[1] = geoY;
			geo.setCoordinates(coordinates);
			status.setGeo(geo);
		} else {
			status.setGeo(null);
		}
		
		byte[] userBytes = cursor.getBlob(17);
		if(userBytes == null || userBytes.length == 0) {
			status.setUser(null);
		} else {
			status.setUser((UserInfo) deserialize(userBytes));
		}
		
		// Only the flag decides: when it is "1" the blob is deserialized, and a damaged blob still
		// yields a null retweet.
		boolean haveRetweetedStatus = "1".equals(cursor.getString(18));
		if(haveRetweetedStatus) {
			status.setRetweeted_status((Status) deserialize(cursor.getBlob(19)));
		} else {
			status.setRetweeted_status(null);
		}
		
		status.setReposts_count(cursor.getInt(20));
		status.setComments_count(cursor.getInt(21));
		status.setMlevel(cursor.getInt(22));
		return status;
	}
}
