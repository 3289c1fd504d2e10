/*
 * Table name and content URI for the myfollowers table, with the user columns of
 * WeiboDataBase.UserInfoColums; its own TABLE_NAME, PATH and CONTENT_URI hide the parent's.
 */
package com.sina.weibotab.provider;

import android.net.Uri;

public class FollowersTable extends WeiboDataBase.UserInfoColums{
	  /**
     * 表名
     */
    public static final String TABLE_NAME = "myfollowers";
    /**
     * 路径
     */
    public static final String PATH = "/myfollowers";
    /**
     * 用户表URI
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + DatabaseConfig.AUTHORITY + PATH);
	
    private FollowersTable()
    {
    }
}
