/*
 * Table name and content URI for the home_all table, with the columns of StatusColumns; its own
 * TABLE_NAME, PATH and CONTENT_URI hide the parent's, so that HomeAllColumns.CONTENT_URI names this
 * table.
 */
package com.sina.weibotab.provider;

import android.net.Uri;

public final class HomeAllColumns extends StatusColumns 
{
   
    /**
     * 表名
     */
    public static final String TABLE_NAME = "home_all";
    /**
     * 路径
     */
    public static final String PATH = "/home_all";
    /**
     * 微博信息表URI
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + DatabaseConfig.AUTHORITY + PATH);
    
    
    private HomeAllColumns()
    {
    }
}
