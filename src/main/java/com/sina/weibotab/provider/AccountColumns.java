/*
 * Column names and content URI for the account table that AccountManager reads and writes, always
 * matching rows by the username column.
 */
package com.sina.weibotab.provider;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Implementing BaseColumns brings in the standard _ID and _COUNT names.
 */
public final class AccountColumns implements BaseColumns{
	/**
     * 表名
     */
    public static final String TABLE_NAME = "account";
    
    /**
	 * 微博用户名
	 */
    public static final String USERNAME = "username";
    
    /**
	 * 微博用户密码
	 */
    public static final String PASSWORD = "password";
    
    /**
	 * 微博用户User对象
	 */
    public static final String USER = "user";
    
    
    /**
	 * 用户是否激活
	 */
    public static final String ACTIVE = "active";
    /**
     * 路径
     */
    private static final String PATH = "/account";
    /**
     * 表URI
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + DatabaseConfig.AUTHORITY + PATH);
    
    /**
     * Private constructor; only the constants are used.
     */
    private AccountColumns()
    {
    }
}
