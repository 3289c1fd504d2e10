/*
 * Caches UserInfo records in SQLite, one table per user list, all sharing one schema. The abstract
 * base builds its statements around getTableName, populateData flattens a user, its group ids and
 * its latest status into ContentValues, and dePopulateData rebuilds a user from a row by column
 * position. Booleans are stored as "1"/"0" text, gids as one comma-joined string and the status as
 * a serialized blob. The nested subclasses only choose the table name.
 */
package com.sina.weibotab.provider.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sina.weibosdk.entity.Status;
import com.sina.weibosdk.entity.UserInfo;

import java.util.ArrayList;
import java.util.Date;

public abstract class UserInfoTableManager extends AbstractTableManager<UserInfo> {

	/**
	 * Names the table that every statement in this class targets; each nested subclass returns a
	 * fixed name.
	 */
	abstract String getTableName();

	@Override
	public void createTable(SQLiteDatabase db) {
		log.d("create userinfo table!");
		// id is the primary key with ON CONFLICT IGNORE, so a user already cached keeps its old
		// row and a later insert with the same id is silently dropped.
		String createUserInfoTable = "CREATE TABLE " + getTableName() + " (" + "id "
				+ "TEXT primary key ON CONFLICT IGNORE, " + "screen_name " + "TEXT, " + "gender " + "TEXT, "
				+ "profile_image_url " + "TEXT, " + "province " + "TEXT, " + "city " + "TEXT, " + "location " + "TEXT, "
				+ "created_at " + "TEXT, " + "description " + "TEXT, " + "name " + "TEXT, " + "nickname " + "TEXT, "
				+ "domain " + "TEXT, " + "remark " + "TEXT, " + "avatar_large " + "TEXT, " + "verified_reason " + "TEXT, "
				+ "status_id " + "TEXT, " + "lang " + "TEXT, " + "followers_count " + "INTEGER, " + "friends_count "
				+ "INTEGER, " + "statuses_count " + "INTEGER, " + "favourites_count " + "INTEGER, " + "verified_type "
				+ "INTEGER, " + "level " + "INTEGER, " + "online_status " + "INTEGER, " + "bi_followers_count "
				+ "INTEGER, " + "distance " + "INTEGER, " 
				+ "verified " + "TEXT, "	//1-是V用户 		0-非V用户
				+ "following " + "TEXT, " 	//1-已关注 		0-未关注
				+ "allow_all_act_msg " + "TEXT, " //1-允许所有人给我发悄悄列 0-不允许所有人给我发悄悄
				+ "geo_enabled " + "TEXT, " 	//1-Geo位置	 	0-无Geo位置
				+ "allow_all_comment " + "TEXT, " 	//1-允许所有人对我评论 0-不允许所有人对我评论
				+ "follow_me " + "TEXT, "	//1-关注我 		0-没关注我
				+ "gids " + "TEXT, " 
				+ "status " + "BLOB, "
				+ "account_id " + "TEXT, " + "insert_time " + "TEXT" 
				+ ")";

		db.execSQL(createUserInfoTable);
		log.d("create userinfo table success!");
	}

	@Override
	public void dropTable(SQLiteDatabase db, int oldVersion, int newVersion) {
		log.d("drop userinfo table !");
		String dropStatusTable = "DROP TABLE IF EXISTS " + getTableName();
		db.execSQL(dropStatusTable);
		// Unlike the status and tag managers, the table is recreated right after the drop, so an
		// upgrade leaves an empty table in place rather than none.
		createTable(db);
		log.d("drop userinfo table success!");
	}

	@Override
	public ContentValues populateData(UserInfo data, String accountId) {
		ContentValues values = new ContentValues();
		values.put("id", data.getId());
		values.put("screen_name", data.getScreenName());
		values.put("gender", data.getGender());
		values.put("profile_image_url", data.getProfileImageUrl());
		values.put("province", data.getProvince());
		values.put("city", data.getCity());
		values.put("location", data.getLocation());
		values.put("created_at", data.getCreatedAt());
		values.put("description", data.getDescription());
		values.put("name", data.getName());
		values.put("nickname", data.getNickName());
		values.put("domain", data.getDomain());
		values.put("remark", data.getRemark());
		values.put("avatar_large", data.getAvatarLarge());
		values.put("verified_reason", data.getVerifiedReason());
		values.put("status_id", data.getStatusId());
		values.put("lang", data.getLang());
		values.put("followers_count", data.getFollowersCount());
		values.put("friends_count", data.getFriendsCount());
		values.put("statuses_count", data.getStatusesCount());
		values.put("favourites_count", data.getFavouritesCount());
		values.put("verified_type", data.getVerifiedType());
		values.put("level", data.getLevel());
		values.put("online_status", data.getOnlineStatus());
		values.put("bi_followers_count", data.getBiFollowersCount());
		values.put("distance", data.getDistance());
		values.put("verified", data.getVerified() ? "1" : "0");
		values.put("following", data.getFollowing() ? "1" : "0");
		values.put("allow_all_act_msg", data.getAllowAllActMsg() ? "1" : "0");
		values.put("geo_enabled", data.getGeoEnabled() ? "1" : "0");
		values.put("allow_all_comment", data.getAllowAllComment() ? "1" : "0");
		values.put("follow_me", data.getFollowMe() ? "1" : "0");
		// insert_time records when the values were built, formatted in the device's locale;
		// dePopulateData does not read it back.
		values.put("insert_time", new Date().toLocaleString());
		
		// Group ids are joined with commas and no trailing separator: ["a","b","c"] becomes
		// "a,b,c". A null list and an empty list both give "".
		ArrayList<String> glist = data.getGids();
		if (glist != null) {
			int len = glist.size();
			StringBuilder sb = new StringBuilder(64);
			for (int i = 0; i < len; i++)
			{
				sb.append(glist.get(i));
				if (i != len - 1)
					sb.append(",");
			}
			String gidStr = sb.toString();
			values.put("gids", gidStr);
		} else {
			values.put("gids", "");
		}
		// A missing status is written as a zero-length blob, which dePopulateData turns back into
		// null.
		Status status = data.getStatus();
		if (status != null) {
			values.put("status", getBytesFromObject(status));
		} else {
			values.put("status", new byte[0]);
		}
		values.put("account_id", accountId);
		return values;
	}

	@Override
	public UserInfo dePopulateData(Cursor cursor) {
		// Indexes follow the CREATE TABLE order, so the cursor must project every column in that
		// order; account_id and insert_time are not restored.
		UserInfo user = new UserInfo();
		user.setId(cursor.getString(0));
		user.setScreenName(cursor.getString(1));
		user.setGender(cursor.getString(2));
		user.setProfileImageUrl(cursor.getString(3));
		user.setProvince(cursor.getString(4));
		user.setCity(cursor.getString(5));
		user.setLocation(cursor.getString(6));
		user.setCreatedAt(cursor.getString(7));
		user.setDescription(cursor.getString(8));
		user.setName(cursor.getString(9));
		user.setNickName(cursor.getString(10));
		user.setDomain(cursor.getString(11));
		user.setRemark(cursor.getString(12));
		user.setAvatarLarge(cursor.getString(13));
		user.setVerifiedReason(cursor.getString(14));
		
		String sid = cursor.getString(15);
		user.setStatusId(sid);
		user.setLang(cursor.getString(16));
		user.setFollowersCount(cursor.getInt(17));
		user.setFriendsCount(cursor.getInt(18));
		user.setStatusesCount(cursor.getInt(19));
		user.setFavouritesCount(cursor.getInt(20));
		user.setVerifiedType(cursor.getInt(21));
		user.setLevel(cursor.getInt(22));
		user.setOnlineStatus(cursor.getInt(23));
		user.setBiFollowersCount(cursor.getInt(24));
		user.setDistance(cursor.getInt(25));
		// Only the exact text "1" reads as true, and the column must be non-null because equals is
		// called on it.
		user.setVerified(cursor.getString(26).equals("1") ? true : false);
		user.setFollowing(cursor.getString(27).equals("1") ? true : false);
		user.setAllowAllActMsg(cursor.getString(28).equals("1") ? true : false);
		user.setGeoEnabled(cursor.getString(29).equals("1") ? true : false);
		user.setAllowAllComment(cursor.getString(30).equals("1") ? true : false);
		user.setFollowMe(cursor.getString(31).equals("1") ? true : false);

		// "a,b" splits into [a, b], and "" gives an empty list, so a user saved with null gids
		// comes back with an empty list instead of null.
		String gidStr = cursor.getString(32);
		
		if (!"".equals(gidStr)) {
			String splits[] = gidStr.split(",");
			ArrayList<String> glist = new ArrayList<String>();
			for (int i = 0, len = splits.length; i < len; i++)
				glist.add(splits[i]);
			user.setGids(glist);
		}else{
			user.setGids(new ArrayList<String>());
		}
		
		byte[] bytes = cursor.getBlob(33);
		if (bytes != null && bytes.length != 0) {
			Status status = (Status) getObjectFromBytes(bytes);
			user.setStatus(status);
		} else
			user.setStatus(null);
		return user;
	}

	/**
	 * Manager for the myfollowers table, sharing the whole mapping above.
	 */
	public static class MyFollowersTableManager extends UserInfoTableManager {
		@Override
		String getTableName() {
			return "myfollowers";
		}

	}

	/**
	 * Manager for the table named myfans; only the name differs from the followers manager.
	 */
	public static class MyFriendsTableManager extends UserInfoTableManager {

		@Override
		String getTableName() {
			return "myfans";
		}

	}

}
