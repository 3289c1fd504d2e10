/*
 * Table name and content URI for the home_video table, reusing every StatusColumns column; the
 * suffix 9 keeps the parent's TABLE_NAME, PATH and CONTENT_URI visible.
 */
package com.sina.weibotab.provider;

import android.net.Uri;

public final class HomeVideoColumns extends StatusColumns 
{
   
    /**
     * 表名
     */
    public static final String TABLE_NAME9 = "home_video";
    /**
     * 路径
     */
    public static final String PATH9 = "/home_video";
    /**
     * 微博信息表URI
     */
    public static final Uri CONTENT_URI9 = Uri.parse("content://" + DatabaseConfig.AUTHORITY + PATH9);
    
    
    private HomeVideoColumns()
    {
    }
}
