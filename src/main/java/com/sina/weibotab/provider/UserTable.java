/*
 * Table name and content URI for the myfans table, with the user columns of
 * WeiboDataBase.UserInfoColums; its own TABLE_NAME, PATH and CONTENT_URI hide the parent's.
 */
package com.sina.weibotab.provider;

import android.net.Uri;

public class UserTable extends WeiboDataBase.UserInfoColums{
	  /**
     * 表名
     */
    public static final String TABLE_NAME = "myfans";
    /**
     * 路径
     */
    public static final String PATH = "/myfans";
    /**
     * 用户表URI
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + DatabaseConfig.AUTHORITY + PATH);
    
    /**
     * Private constructor; only the static constants are used.
     */
    private UserTable()
    {
    }
}
