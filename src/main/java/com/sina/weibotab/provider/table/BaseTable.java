/*
 * Stores messages in the message table, with one plain column per field. Attachment ids are joined
 * into a comma-separated string, and the geo point is split into a type and two coordinate
 * columns. Unlike the other tables it has no account_id column, and toContentValues ignores the
 * accountId argument. It is the only table here constructed with a WeiboDatabaseHelper, which it
 * passes up to SqlTableBase.
 */
package com.sina.weibotab.provider.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sina.weibosdk.entity.Geo;
import com.sina.weibosdk.entity.Message;
import com.sina.weibotab.provider.WeiboDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class BaseTable extends SqlTableBase {
	@Override
	public ContentValues toContentValues(Object value, String accountId) {
		return toContentValues((Message)value, accountId);
	}
	@Override
	public Object fromCursor(Cursor cursor) {
		return toMessage(cursor);
	}
	public BaseTable(WeiboDatabaseHelper provider) {
		super(provider);
	}

	@Override
	public void createTable(SQLiteDatabase sqLiteDatabase) {
		log.debug("create message table!");
		// id has no conflict clause, so SQLite's default abort applies: inserting an existing id
		// fails instead of replacing or skipping the row.
		sqLiteDatabase.execSQL("CREATE TABLE message " +
                "(id TEXT primary key, " +
                "idstr TEXT, " +
                "create_at TEXT, " +
                "text TEXT, " +
                "sender_id TEXT, " +
                "recipient_id TEXT, " +
                "sender_screen_name TEXT, " +
                "recipient_screen_name TEXT, " +
                "mid TEXT, " +
                "status_id TEXT, " +
                "att_ids TEXT, " +
                "geo_type TEXT, " +
                "geo_coordinate_x FLOAT, " +
                "geo_coordinate_y FLOAT) ");
		log.debug("create message table success!");
	}
	@Override
	public void upgradeTable(SQLiteDatabase sqLiteDatabase, int oldVersion, int currentVersion) {
		log.debug("drop message table !");
		sqLiteDatabase.execSQL("DROP TABLE IF EXISTS message");
		log.debug("drop message table success!");
	}
	
	public ContentValues toContentValues(Message message, String accountId) {
		ContentValues values = new ContentValues();
		values.put("id", message.getId());
		values.put("idstr", message.getIdstr());
		values.put("create_at", message.getCreate_at());
		values.put("text", message.getText());
		values.put("sender_id", message.getSender_id());
		values.put("recipient_id", message.getRecipient_id());
		values.put("sender_screen_name", message.getSender_screen_name());
		values.put("recipient_screen_name", message.getRecipient_screen_name());
		values.put("mid", message.getMid());
		values.put("status_id", message.getStatus_id());
		
		// att_ids
		List<String> attIds = message.getAtt_ids();
		if(attIds != null) {
			int size = attIds.size();
			// For ids 7 and 9 this builds "7,9"; a null list is stored as "", the same as an empty
			// one.
			StringBuffer strBuffer = new StringBuffer(64);
			for (int i = 0; i < size; i++) {
				strBuffer.append( attIds.get(i));
				if (i != size - 1) {
					strBuffer.append(",");
				}
			}
			values.put("att_ids", strBuffer.toString());
		} else {
			values.put("att_ids", "");
		}
		
		// Geo
		Geo geo = message.getGeo();
		// A missing geo, or missing coordinates, writes empty strings into the FLOAT columns.
		// toMessage reads these back as zero, and so as no geo.
		if(geo == null) {
			values.put("geo_type", "");
			values.put("geo_coordinate_x", "");
			values.put("geo_coordinate_y", "");
		} else {
			values.put("geo_type", geo.getType());
			double[] coordinates = geo.getCoordinates();
			if(coordinates != null) {
				// Assumes the coordinates array holds at least two entries, x first and then y.
				values.put("geo_coordinate_x", coordinates[0]);
				values.put("geo_coordinate_y", coordinates[1]);
			} else {
				values.put("geo_coordinate_x", "");
				values.put("geo_coordinate_y", "");
			}
		}
		return values;
	}
	public Message toMessage(Cursor cursor) {
		Message message = new Message();
		message.setId(cursor.getString(0));
		message.setIdstr(cursor.getString(1));
		message.setCreate_at(cursor.getString(2));
		message.setText(cursor.getString(3));
		message.setSender_id(cursor.getString(4));
		message.setRecipient_id(cursor.getString(5));
		message.setSender_screen_name(cursor.getString(6));
		message.setRecipient_screen_name(cursor.getString(7));
		message.setMid(cursor.getString(8));
		message.setStatus_id(cursor.getString(9));
		
		String attIdsStr = cursor.getString(10);
		// An empty string gives an empty list rather than null, so a null list stored earlier
		// comes back empty.
		if(!"".equals(attIdsStr)) {
			String[] attIdsArray = attIdsStr.split(",");
			List<String> attIds = new ArrayList<String>();
			for(String attId : attIdsArray) {
				attIds.add(attId);
			}
			message.setAtt_ids(attIds);
		} else {
			message.setAtt_ids(new ArrayList<String>());
		}
		
		// Coordinates are read as floats, so the doubles written earlier come back at float
		// precision.
		float geoX = cursor.getFloat(12);
		float geoY = cursor.getFloat(13);
		// Geo is rebuilt only when both values are non-zero; a point with a zero coordinate reads
		// back as no geo.
		if(geoX != 0 && geoY != 0) {
			Geo geo = new Geo();
			geo.setType(cursor.getString(11));
			double[] coordinates = new double[2];
			coordinates[0] = geoX;
			coordinates[1] = geoY;
			geo.setCoordinates(coordinates);
			message.setGeo(geo);
		} else {
			message.setGeo(null);
		}
		return message;
	}
}
