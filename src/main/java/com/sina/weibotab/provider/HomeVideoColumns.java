/*
 * Table name and content URI for the home_video table, with the columns of StatusColumns; its own
 * TABLE_NAME, PATH and CONTENT_URI hide the parent's, so that HomeVideoColumns.CONTENT_URI names
 * this table.
 */
package com.sina.weibotab.provider;

import android.net.Uri;

public final class HomeVideoColumns extends StatusColumns 
{
   
    /**
     * 表名
     */
    public static final String TABLE_NAME = "home_video";
    /**
     * 路径
     */
    public static final String PATH = "/home_video";
    /**
     * 微博信息表URI
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + DatabaseConfig.AUTHORITY + PATH);
    
    
    private HomeVideoColumns()
    {
    }
}
