/*
 * Maps private messages to the message table and back, flattening fields into columns. The list of
 * attachment ids becomes one comma-joined string, and the optional Geo is split into a type column
 * and two coordinate columns. The helper is passed in through the constructor. The accountId
 * argument is ignored, and the table has no account column.
 */
package com.sina.weibotab.provider.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sina.weibosdk.entity.Geo;
import com.sina.weibosdk.entity.Message;
import com.sina.weibotab.provider.WeiboSQLiteHelper;

import java.util.ArrayList;
import java.util.List;

public class MessageTableManager extends AbstractTableManager<Message> {

	public MessageTableManager(WeiboSQLiteHelper helper) {
		super(helper);
	}

	@Override
	public void createTable(SQLiteDatabase db) {
		log.d("create message table!");
		// Columns are created in the order dePopulateData reads them, by position 0 to 13.
		final String createMessageTable = "CREATE TABLE message (" + "id TEXT primary key, "
				+ "idstr TEXT, " + "create_at TEXT, " + "text TEXT, "
				+ "sender_id TEXT, " + "recipient_id TEXT, "
				+ "sender_screen_name TEXT, "
				+ "recipient_screen_name TEXT, " + "mid TEXT, "
				+ "status_id TEXT, " + "att_ids TEXT, " + "geo_type TEXT, "
				+ "geo_coordinate_x FLOAT, " + "geo_coordinate_y FLOAT) ";

		db.execSQL(createMessageTable);
		log.d("create message table success!");

	}

	@Override
	public void dropTable(SQLiteDatabase db, int oldVersion, int newVersion) {
		log.d("drop message table !");
		final String dropMessageTable = "DROP TABLE IF EXISTS " + "message";
		db.execSQL(dropMessageTable);
		log.d("drop message table success!");
	}

	@Override
	public ContentValues populateData(Message data, String accountId) {
		ContentValues values = new ContentValues();
		// 1.私信id
		values.put("id", data.getId());
		// 2.idstr
		values.put("idstr", data.getIdstr());
		// 3. create_at
		values.put("create_at", data.getCreate_at());
		// 4. text
		values.put("text", data.getText());
		// .5.sender_id
		values.put("sender_id", data.getSender_id());
		// 6.recipient_id
		values.put("recipient_id", data.getRecipient_id());
		// 7.sender_screen_name
		values.put("sender_screen_name",
				data.getSender_screen_name());
		// .8 recipient_screen_name
		values.put("recipient_screen_name",
				data.getRecipient_screen_name());
		// .9mid
		values.put("mid", data.getMid());
		// .10status_id
		values.put("status_id", data.getStatus_id());

		// .11 att_ids
		if (data.getAtt_ids() != null) {
			// Joined with commas and no trailing separator, e.g. ["a1","b2"] becomes "a1,b2"; an
			// empty list becomes "".
			final List<String> attIds = data.getAtt_ids();
			final int length = attIds.size();
			final StringBuffer sb = new StringBuffer(64);
			for (int i = 0; i < length; i++) {
				sb.append(attIds.get(i));
				if (i != (length - 1)) {
					sb.append(",");
				}
			}
			values.put("att_ids", sb.toString());
		} else {
			values.put("att_ids", "");
		}
		// .12 geo_type

		final Geo geo = data.getGeo();
		// Without a Geo, all three geo columns get empty strings rather than nulls.
		if (geo == null) {
			values.put("geo_type", "");
			// .13 geo_coordinate_x
			values.put("geo_coordinate_x", "");
			// .14 geo_coordinate_y
			values.put("geo_coordinate_y", "");
		} else {

			values.put("geo_type", geo.getType());
			final double[] coordinates = geo.getCoordinates();
			// .13 geo_coordinate_x
			if (coordinates != null) {
				// Only the first two array entries are stored, as x then y.
				values.put("geo_coordinate_x", coordinates[0]);
				// .14 geo_coordinate_y
				values.put("geo_coordinate_y", coordinates[1]);
			} else {
				values.put("geo_coordinate_x", "");
				values.put("geo_coordinate_y", "");

			}
		}

		return values;
	}

	@Override
	public Message dePopulateData(Cursor cursor) {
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

		String attIdString = cursor.getString(10);
		// An empty string, written for both a null and an empty list, reads back as an empty list
		// rather than null.
		if (!"".equals(attIdString)) {
			String attids[] = attIdString.split(",");
			ArrayList<String> result = new ArrayList<String>();
			int size = attids.length;

			for (int i = 0; i < size; i++) {
				result.add(attids[i]);
			}
			message.setAtt_ids(result);
		} else {
			message.setAtt_ids(new ArrayList<String>());
		}

		float x, y;
		// Coordinates are read back as floats though written as doubles, so they return with float
		// precision.
		x = cursor.getFloat(12);
		y = cursor.getFloat(13);
		// A Geo is rebuilt only when both coordinates are nonzero, so a stored point such as (0.0,
		// 116.4) comes back as no geo at all; the type in column 11 is read only in that case.
		if (x != 0 && y != 0) {
			Geo geo = new Geo();
			geo.setType(cursor.getString(11));
			geo.setCoordinates(new double[] { x, y });
			message.setGeo(geo);
		} else {
			message.setGeo(null);
		}
		return message;
	}
}
