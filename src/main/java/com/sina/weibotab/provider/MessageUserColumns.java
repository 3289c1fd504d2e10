/*
 * Column names and content URI for the messageuser table, which holds a user, a message, an unread
 * count and the owning account's id for each row.
 */
package com.sina.weibotab.provider;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 私信用户
 */
public final class MessageUserColumns implements BaseColumns
{
   
    /**
     * 表名
     */
    public static final String TABLE_NAME = "messageuser";
    /**
     * ID
     */
    public static final String ID = "id";
    /**
     * 私信来往的User表
     */
    public static final String USER = "user";
    /**
     * 最新的一天私信Message表
     */
    public static final String MESSAGE = "message";
    /**
     * 未读个数
     */
    public static final String UNREAD = "unread";
    /**
	 * 账户Id
	 */
    public static final String ACCOUNT_ID = "account_id";
    /**
     * 路径
     */
    private static final String PATH = "/messageuser";
    /**
     * 用户表URI
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + DatabaseConfig.AUTHORITY + PATH);
    
    /**
     * Private constructor on a final class; only the static constants are used.
     */
    private MessageUserColumns()
    {
    }
}
