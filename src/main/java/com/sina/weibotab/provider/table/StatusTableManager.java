/*
 * Stores Status posts in SQLite, one table per timeline, all sharing this schema and mapping. The
 * abstract base builds its CREATE and DROP statements around getTableName, populateData flattens a
 * Status and its account string into ContentValues, and dePopulateData reads a row back by column
 * position. Each nested subclass only supplies a table name, so a timeline is chosen by picking
 * the matching manager. The author and any retweeted post are kept as serialized blobs, not
 * separate tables.
 */
package com.sina.weibotab.provider.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sina.weibosdk.entity.Geo;
import com.sina.weibosdk.entity.Status;
import com.sina.weibosdk.entity.UserInfo;

public abstract class StatusTableManager extends AbstractTableManager<Status>
{

	@Override
	public void createTable(SQLiteDatabase db)
	{
		log.d("create StatusTable!!!");
		// id is the primary key with ON CONFLICT REPLACE, so saving a post that is already cached
		// overwrites the old row with the new copy.
		String createStatusTable = "CREATE TABLE " + getTableName() + " (" + "id "
				+ "TEXT primary key ON CONFLICT REPLACE, " + "mid " + "TEXT, " + "idstr " + "TEXT, " + "created_at "
				+ "TEXT, " + "text " + "TEXT, " + "source " + "TEXT, " + "favorited " + "TEXT, " + "truncated "
				+ "TEXT, " + "in_reply_to_status_id " + "TEXT, " + "in_reply_to_user_id " + "TEXT, "
				+ "in_reply_to_screen_name " + "TEXT, " + "thumbnail_pic " + "TEXT, " + "bmiddle_pic " + "TEXT, "
				+ "original_pic " + "TEXT, " + "geo_type " + "TEXT, " + "geo_x " + "FLOAT, " + "geo_y " + "FLOAT, "
				+ "user " + "BLOB, " + "have_retweeted_status " + "TEXT, " + "retweeted_status " + "BLOB, "
				+ "reposts_count " + "INTEGER, " + "comments_count " + "INTEGER, " + "mlevel " + "INTEGER, "
				+ "account_id " + "TEXT" + ")";

		db.execSQL(createStatusTable);
		log.d("create StatusTable success!!!");
	}

	@Override
	public void dropTable(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		log.d("drop StatusTable!!!");
		String dropStatusTable = "DROP TABLE IF EXISTS " + getTableName();
		db.execSQL(dropStatusTable);
		log.d("drop StatusTable success!!!");
	}

	@Override
	public ContentValues populateData(Status data, String accountId)
	{
		ContentValues values = new ContentValues();
		values.put("id", data.getId());
		values.put("mid", data.getMid());
		values.put("idstr", data.getIdstr());
		values.put("created_at", data.getCreated_at());
		values.put("text", data.getText());
		values.put("source", data.getSource());
		// Flags are written as "1" or "0"; dePopulateData compares against "1", so any other text
		// reads back as false.
		values.put("favorited", data.isFavorited() ? "1" : "0");
		values.put("truncated", data.isTruncated() ? "1" : "0");
		values.put("in_reply_to_status_id", data.getIn_reply_to_status_id());
		values.put("in_reply_to_user_id", data.getIn_reply_to_user_id());
		values.put("in_reply_to_screen_name", data.getIn_reply_to_screen_name());
		String pic = data.getThumbnail_pic();
		values.put("thumbnail_pic", pic);
		values.put("bmiddle_pic", data.getBmiddle_pic());
		values.put("original_pic", data.getOriginal_pic());

		Geo geo = data.getGeo();
		if (geo != null)
		{
			values.put("geo_type", geo.getType());
			// A Geo without coordinates is stored as 0.0, 0.0, which dePopulateData reads back as
			// no location.
			if (geo.getCoordinates() == null)
			{
				values.put("geo_x", 0.0);
				values.put("geo_y", 0.0);
			}
			else
			{
				values.put("geo_x", geo.getCoordinates()[0]);
				values.put("geo_y", geo.getCoordinates()[1]);
			}
		}
		else
		{
			values.put("geo_type", "");
			values.put("geo_x", "");
			values.put("geo_y", "");
		}

		if (data.getUser() == null)
		{
			values.put("user", new byte[0]);
		}
		else
		{
			values.put("user", getBytesFromObject(data.getUser()));
		}

		// have_retweeted_status tells the reader whether to deserialize the retweeted_status blob;
		// an empty blob is written when there is no retweet.
		Status retweet = data.getRetweeted_status();
		if (retweet != null)
		{
			values.put("have_retweeted_status", "1");
			values.put("retweeted_status", getBytesFromObject(retweet));
		}
		else
		{
			values.put("have_retweeted_status", "0");
			values.put("retweeted_status", new byte[0]);
		}

		values.put("reposts_count", data.getReposts_count());
		values.put("comments_count", data.getComments_count());
		values.put("mlevel", data.getMlevel());
		values.put("account_id", accountId);

		return values;
	}

	@Override
	public Status dePopulateData(Cursor cursor)
	{
		// Indexes follow the CREATE TABLE order, so the cursor must project every column in that
		// order; account_id at index 23 is not read back.
		Status status = new Status();
		status.setId(cursor.getString(0));
		status.setMid(cursor.getString(1));
		status.setIdstr(cursor.getString(2));
		status.setCreated_at(cursor.getString(3));
		status.setText(cursor.getString(4));
		status.setSource(cursor.getString(5));
		status.setFavorited(cursor.getString(6).equals("1"));
		status.setTruncated(cursor.getString(7).equals("1"));
		status.setIn_reply_to_status_id(cursor.getString(8));
		status.setIn_reply_to_user_id(cursor.getString(9));
		status.setIn_reply_to_screen_name(cursor.getString(10));
		status.setThumbnail_pic(cursor.getString(11));
		status.setBmiddle_pic(cursor.getString(12));
		status.setOriginal_pic(cursor.getString(13));

		// Coordinates are read as float, so stored doubles are narrowed. A Geo is rebuilt only
		// when both are nonzero: 39.9 and 0.0 give a null Geo.
		float geoX = cursor.getFloat(15);
		float geoY = cursor.getFloat(16);
		if (geoX != 0.0 && geoY != 0.0)
		{
			Geo geo = new Geo();
			geo.setType(cursor.getString(14));
			geo.setCoordinates(new double[] { geoX, geoY });
			status.setGeo(geo);
		}
		else
		{
			status.setGeo(null);
		}

		byte[] bytes = cursor.getBlob(17);
		if (bytes != null && bytes.length != 0)
		{
			UserInfo user = (UserInfo) getObjectFromBytes(bytes);
			status.setUser(user);
		}
		else
		{
			status.setUser(null);
		}

		// The retweet blob is decoded only when the flag is exactly "1"; a null or other flag
		// leaves no retweet.
		boolean haveRetweet = "1".equals(cursor.getString(18)) ? true : false;
		if (haveRetweet)
		{
			Status retweetedStatus = (Status) getObjectFromBytes(cursor.getBlob(19));
			status.setRetweeted_status(retweetedStatus);
		}
		else
		{
			status.setRetweeted_status(null);
		}

		status.setReposts_count(cursor.getInt(20));
		status.setComments_count(cursor.getInt(21));
		status.setMlevel(cursor.getInt(22));

		return status;
	}

	/**
	 * Gives the table name that createTable and dropTable use; each subclass below returns a fixed
	 * name.
	 */
	abstract String getTableName();

	/**
	 * Manager for the home_all table; the sibling classes below differ only in the name they
	 * return.
	 */
	public static class HomeStatusAllTableManager extends StatusTableManager
	{
		@Override
		String getTableName()
		{
			return "home_all";
		}
	}

	public static class HomeStatusAtMeTableManager extends StatusTableManager
	{
		@Override
		String getTableName()
		{
			return "atme";
		}
	}

	public static class HomeStatusOriginalTableManager extends StatusTableManager
	{
		@Override
		String getTableName()
		{
			return "home_original";
		}
	}

	public static class HomeStatusImageTableManager extends StatusTableManager
	{
		@Override
		String getTableName()
		{
			return "home_image";
		}
	}

	public static class HomeStatusMusicTableManager extends StatusTableManager
	{
		@Override
		String getTableName()
		{
			return "home_music";
		}
	}

	public static class HomeStatusVideoTableManager extends StatusTableManager
	{
		@Override
		String getTableName()
		{
			return "home_video";
		}
	}

	public static class HomeStatusMineTableManager extends StatusTableManager
	{
		@Override
		String getTableName()
		{
			return "mine";
		}
	}

}
