/*
 * Column names and content URI for the message table. A row holds a message's numeric id and
 * idstr, creation time and text, and the sender and recipient ids with their screen names. It also
 * holds mid, a status id, att_ids, and a location given as a type plus x and y coordinates. Unlike
 * the comment, favourite and status tables, it defines no account_id column.
 */
package com.sina.weibotab.provider;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 私信
 */
public final class MessageColumns implements BaseColumns
{
    /**
     * 表名
     */
    public static final String TABLE_NAME = "message";
    /**
     * 私信ID
     */
    public static final String ID = "id";
    /**
     * idstr
     */
    public static final String IDSTR = "idstr";
    /**
     * 创建时间
     */
    public static final String CREATE_AT = "create_at";
    /**
     * 私信内容
     */
    public static final String TEXT = "text";
    /**
     * 发件人
     */
    public static final String SENDER_ID = "sender_id";
    /**
     * 收件人
     */
    public static final String RECIPIENT_ID = "recipient_id";
    /**
     * 发件人昵称
     */
    public static final String SENDER_SCREEN_NAME = "sender_screen_name";
    /**
     * 收件人昵称
     */
    public static final String RECIPIENT_SCREEN_NAME = "recipient_screen_name";
    /**
     * mid
     */
    public static final String MID = "mid";
    /**
     * status
     */
    public static final String STATUS_ID = "status_id";
    /**
     * att_ids
     */
    public static final String ATT_IDS = "att_ids";
    /**
     * 位置类型
     */
    public static final String GEO_TYPE = "geo_type";
    /**
     * 经度
     */
    public static final String GEO_COORDINATE_X = "geo_coordinate_x";
    /**
     * 纬度
     */
    public static final String GEO_COORDINATE_Y = "geo_coordinate_y";
    
    
    /**
     * 路径
     */
    private static final String PATH = "/message";
    /**
     * 消息URI
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + DatabaseConfig.AUTHORITY + PATH);
    
    /**
     * Private constructor on a final class; only the static constants are used.
     */
    private MessageColumns()
    {
    }
}
