/*
 * Table name and content URI for the home_image table, with columns inherited from StatusColumns;
 * the suffix 5 avoids hiding the parent's TABLE_NAME, PATH and CONTENT_URI.
 */
package com.sina.weibotab.provider;

import android.net.Uri;

public final class HomeImageColumns extends StatusColumns 
{
   
    /**
     * 表名
     */
    public static final String TABLE_NAME5 = "home_image";
    /**
     * 路径
     */
    public static final String PATH5 = "/home_image";
    /**
     * 微博信息表URI
     */
    public static final Uri CONTENT_URI5 = Uri.parse("content://" + DatabaseConfig.AUTHORITY + PATH5);
    
    
    private HomeImageColumns()
    {
    }
}
