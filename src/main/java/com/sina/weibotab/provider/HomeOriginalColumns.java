/*
 * Table name and content URI for the home_original table, sharing the StatusColumns columns; the
 * suffix 8 leaves the parent's TABLE_NAME, PATH and CONTENT_URI unhidden.
 */
package com.sina.weibotab.provider;

import android.net.Uri;

public final class HomeOriginalColumns extends StatusColumns 
{
   
    /**
     * 表名
     */
    public static final String TABLE_NAME8 = "home_original";
    /**
     * 路径
     */
    public static final String PATH8 = "/home_original";
    /**
     * 微博信息表URI
     */
    public static final Uri CONTENT_URI8 = Uri.parse("content://" + DatabaseConfig.AUTHORITY + PATH8);
    
    
    private HomeOriginalColumns()
    {
    }
}
