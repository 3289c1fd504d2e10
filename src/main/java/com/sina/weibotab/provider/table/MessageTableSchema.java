/*
 * Defines one SQLite schema and row mapping shared by the user-info tables. Each subclass supplies
 * only the table name through getTableName, so every such table gets identical columns.
 * toContentValues flattens a UserInfo into column values: booleans become "1"/"0", group ids
 * become a comma-joined string, and the latest status becomes a serialized blob. readUserInfo
 * reverses this by column position. The Object-typed overrides let a SqlTableBase caller use these
 * mappings without knowing the entity type.
 */
package com.sina.weibotab.provider.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sina.weibosdk.entity.Status;
import com.sina.weibosdk.entity.UserInfo;

import java.util.ArrayList;
import java.util.Date;

/**
 * 关注用户和粉丝用户的实体信息表
 *
 */
public abstract class MessageTableSchema extends SqlTableBase{


    public MessageTableSchema() {

    }

    @Override
    public void createTable(SQLiteDatabase db) {

        log.debug("create userinfo table!");
        // readUserInfo relies on this column order because it reads by index, from id at 0 to
        // status at 33. Adding or moving a column means updating those indexes.
        StringBuilder create = new StringBuilder("CREATE TABLE " + getTableName() + " (");
        // With ON CONFLICT IGNORE, a plain insert whose id is already present leaves the existing
        // row unchanged instead of failing, so saving the same user again does not refresh it.
        create.append("id TEXT primary key ON CONFLICT IGNORE, ");
        create.append("screen_name TEXT, ");
        create.append("gender TEXT, ");
        create.append("profile_image_url TEXT, ");
        create.append("province TEXT, ");
        create.append("city TEXT, ");
        create.append("location TEXT, ");
        create.append("created_at TEXT, ");
        create.append("description TEXT, ");
        create.append("name TEXT, ");
        create.append("nickname TEXT, ");
        create.append("domain TEXT, ");
        create.append("remark TEXT, ");
        create.append("avatar_large TEXT, ");
        create.append("verified_reason TEXT, ");
        create.append("status_id TEXT, ");
        create.append("lang TEXT, ");
        create.append("followers_count INTEGER, ");
        create.append("friends_count INTEGER, ");
        create.append("statuses_count INTEGER, ");
        create.append("favourites_count INTEGER, ");
        create.append("verified_type INTEGER, ");
        create.append("level INTEGER, ");
        create.append("online_status INTEGER, ");
        create.append("bi_followers_count INTEGER, ");
        create.append("distance INTEGER, ");
        create.append("verified TEXT, ");
        create.append("following TEXT, ");
        create.append("allow_all_act_msg TEXT, ");
        create.append("geo_enabled TEXT, ");
        create.append("allow_all_comment TEXT, ");
        create.append("follow_me TEXT, ");
        create.append("gids TEXT, ");
        // Holds the serialized Status bytes; an empty blob stands for no status.
        create.append("status BLOB, ");
        create.append("account_id TEXT, ");
        create.append("insert_time TEXT)");

        db.execSQL(create.toString());

        log.debug("create userinfo table success!");
    }

    @Override
    public void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {

        log.debug("drop userinfo table !");
        // Any version change drops all cached rows and recreates an empty table with the current
        // columns; no data is migrated.
        db.execSQL("DROP TABLE IF EXISTS " + getTableName());

        createTable(db);

        log.debug("drop userinfo table success!");
    }
    
    /**
     * account is stored only in the account_id column, tying each row to the owning account.
     */
    public ContentValues toContentValues(UserInfo user, String account) {
        ContentValues values = new ContentValues();
        
        values.put("id", user.getId());
        values.put("screen_name", user.getScreenName());
        values.put("gender", user.getGender());
        values.put("profile_image_url", user.getProfileImageUrl());
        values.put("province", user.getProvince());
        values.put("city", user.getCity());
        values.put("location", user.getLocation());
        values.put("created_at", user.getCreatedAt());
        values.put("description", user.getDescription());
        values.put("name", user.getName());
        values.put("nickname", user.getNickName());

        //用户自己定义的访问地址
        values.put("domain", user.getDomain());

        //用户设置的用户名备注
        values.put("remark", user.getRemark());

        //用户原始大头像地址
        values.put("avatar_large", user.getAvatarLarge());

        // 个人认证原因
        values.put("verified_reason", user.getVerifiedReason());

        // 微博ID
        values.put("status_id", user.getStatusId());

        values.put("lang", user.getLang());

        //粉丝数
        values.put("followers_count", user.getFollowersCount());
        //关注数
        values.put("friends_count", user.getFriendsCount());
        //微博数
        values.put("statuses_count", user.getStatusesCount());
        //收藏数
        values.put("favourites_count", user.getFavouritesCount());
        //认证用户的类型
        values.put("verified_type",user.getVerifiedType());

        //用户等级
        values.put("level", user.getLevel());

        //在线状态
        values.put("online_status", user.getOnlineStatus());

        //互粉数、 双向关注的用户数
        values.put("bi_followers_count", user.getBiFollowersCount());

        //距离
        values.put("distance", user.getDistance());

        // Booleans are stored as the text "1" or "0"; readUserInfo treats anything other than "1"
        // as false.
        values.put("verified", user.getVerified() ? "1" : "0");
        values.put("following", user.getFollowing() ? "1" : "0");
        values.put("allow_all_act_msg", user.getAllowAllActMsg() ? "1" : "0");
        values.put("geo_enabled", user.getGeoEnabled() ? "1" : "0");
        values.put("allow_all_comment", user.getAllowAllComment() ? "1" : "0");
        values.put("follow_me", user.getFollowMe() ? "1" : "0");
        // A locale-formatted text timestamp of when these values were built, not of when the
        // insert actually runs.
        values.put("insert_time", new Date().toLocaleString());

        ArrayList<String> gids = user.getGids();
        // Group ids are joined with commas, so ["3","7"] becomes "3,7". A null list is stored as
        // an empty string, which reads back as an empty list.
        if (gids != null) {
            int size = gids.size();
            StringBuilder sb = new StringBuilder(64);
            for (int i = 0; i< size; i++) {
                sb.append(gids.get(i));
                // The separator is skipped after the last element, so no trailing comma is stored.
                if (i != size -1) {
                    sb.append(",");
                }
            }
            values.put("gids", sb.toString());
        } else {
            values.put("gids", "");
        }

        Status status = user.getStatus();
        // A missing status is written as a zero-length blob rather than NULL; readUserInfo maps
        // both back to null.
        if (status != null) {
            values.put("status", serialize(status));
        } else {
            values.put("status", new byte[0]);
        }

        values.put("account_id", account);

        return values;
    }

    /**
     * Indexes follow the column order from createTable, so the cursor must carry every column in
     * table order, for example from a query with no projection. account_id (34) and insert_time
     * (35) are not read back.
     */
    public UserInfo readUserInfo(Cursor cursor) {
        UserInfo userInfo = new UserInfo();

        userInfo.setId(cursor.getString(0));
        userInfo.setScreenName(cursor.getString(1));
        userInfo.setGender(cursor.getString(2));
        userInfo.setProfileImageUrl(cursor.getString(3));
        userInfo.setProvince(cursor.getString(4));
        userInfo.setCity(cursor.getString(5));
        userInfo.setLocation(cursor.getString(6));
        userInfo.setCreatedAt(cursor.getString(7));
        userInfo.setDescription(cursor.getString(8));
        userInfo.setName(cursor.getString(9));
        userInfo.setNickName(cursor.getString(10));
        userInfo.setDomain(cursor.getString(11));
        userInfo.setRemark(cursor.getString(12));
        userInfo.setAvatarLarge(cursor.getString(13));

        // 个人认证原因
        userInfo.setVerifiedReason(cursor.getString(14));

        // 微博ID
        userInfo.setStatusId(cursor.getString(15));

        userInfo.setLang(cursor.getString(16));
        userInfo.setFollowersCount(cursor.getInt(17));
        userInfo.setFriendsCount(cursor.getInt(18));
        userInfo.setStatusesCount(cursor.getInt(19));
        userInfo.setFavouritesCount(cursor.getInt(20));
        userInfo.setVerifiedType(cursor.getInt(21));
        userInfo.setLevel(cursor.getInt(22));
        userInfo.setOnlineStatus(cursor.getInt(23));
        userInfo.setBiFollowersCount(cursor.getInt(24));
        userInfo.setDistance(cursor.getInt(25));
        userInfo.setVerified(cursor.getString(26).equals("1") ? true : false);
        userInfo.setFollowing(cursor.getString(27).equals("1") ? true : false);
        userInfo.setAllowAllActMsg(cursor.getString(28).equals("1") ? true : false);
        userInfo.setGeoEnabled(cursor.getString(29).equals("1") ? true : false);
        userInfo.setAllowAllComment(cursor.getString(30).equals("1") ? true : false);
        userInfo.setFollowMe(cursor.getString(31).equals("1") ? true : false);

        String gidsText = cursor.getString(32);
        // The empty string is handled separately because "".split(",") would give a one-element
        // list holding an empty id.
        if (!"".equals(gidsText)) {
            String[] gids = gidsText.split(",");
            ArrayList<String> gidList = new ArrayList<String>();
            int length = gids.length;
            for (int index = 0; index < length;index++) {
                gidList.add(gids[index]);
            }
            userInfo.setGids(gidList);
        } else {
            userInfo.setGids(new ArrayList<String>());
        }

        byte[] status = cursor.getBlob(33);
        // A zero-length blob is the no-status marker written by toContentValues, so it is not
        // passed to deserialize.
        if (status != null && status.length != 0) {
            userInfo.setStatus((Status)deserialize(status));
        } else {
            userInfo.setStatus(null);
        }

        return userInfo;
    }

    /**
     * Any data that is not a UserInfo fails with ClassCastException; accountId is stored as the account
     * id.
     */
    @Override
    public ContentValues toContentValues(Object data, String accountId) {
        return toContentValues((UserInfo)data, accountId);
    }

    @Override
    public Object fromCursor(Cursor cursor) {

        return readUserInfo(cursor);
    }

    /**
     * Each subclass returns its own table name here, and both createTable and upgradeTable use it.
     */
    abstract String getTableName();
}
