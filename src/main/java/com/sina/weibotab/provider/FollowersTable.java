/*
 * Table name and content URI for the myfollowers table, sharing the UserInfoColumns columns; its
 * own PATH field builds CONTENT_URI12.
 */
package com.sina.weibotab.provider;

import android.net.Uri;

public class FollowersTable extends UserInfoColumns{
	  /**
     * 表名
     */
    public static final String TABLE_NAME12 = "myfollowers";
    /**
     * 路径
     */
    public static final String PATH = "/myfollowers";
    /**
     * 用户表URI
     */
    public static final Uri CONTENT_URI12 = Uri.parse("content://" + DatabaseConfig.AUTHORITY + PATH);
	
    private FollowersTable()
    {
    }
}
