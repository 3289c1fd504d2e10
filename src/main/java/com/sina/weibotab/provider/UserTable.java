/*
 * Table name and content URI for the myfans table, reusing the columns of UserInfoColumns; its own
 * PATH field builds CONTENT_URI10.
 */
package com.sina.weibotab.provider;

import android.net.Uri;

public class UserTable extends UserInfoColumns{
	  /**
     * 表名
     */
    public static final String TABLE_NAME10 = "myfans";
    /**
     * 路径
     */
    public static final String PATH = "/myfans";
    /**
     * 用户表URI
     */
    public static final Uri CONTENT_URI10 = Uri.parse("content://" + DatabaseConfig.AUTHORITY + PATH);
    
    /**
     * Private constructor; only the static constants are used.
     */
    private UserTable()
    {
    }
}
