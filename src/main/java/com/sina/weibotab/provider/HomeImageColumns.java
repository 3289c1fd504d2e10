/*
 * Table name and content URI for the home_image table, with the columns of StatusColumns; its own
 * TABLE_NAME, PATH and CONTENT_URI hide the parent's, so that HomeImageColumns.CONTENT_URI names
 * this table.
 */
package com.sina.weibotab.provider;

import android.net.Uri;

public final class HomeImageColumns extends StatusColumns 
{
   
    /**
     * 表名
     */
    public static final String TABLE_NAME = "home_image";
    /**
     * 路径
     */
    public static final String PATH = "/home_image";
    /**
     * 微博信息表URI
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + DatabaseConfig.AUTHORITY + PATH);
    
    
    private HomeImageColumns()
    {
    }
}
