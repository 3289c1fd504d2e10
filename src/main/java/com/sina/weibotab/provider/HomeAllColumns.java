/*
 * Table name and content URI for the home_all table, reusing every StatusColumns column; the
 * suffix 3 leaves the parent's TABLE_NAME, PATH and CONTENT_URI visible.
 */
package com.sina.weibotab.provider;

import android.net.Uri;

public final class HomeAllColumns extends StatusColumns 
{
   
    /**
     * 表名
     */
    public static final String TABLE_NAME3 = "home_all";
    /**
     * 路径
     */
    public static final String PATH3 = "/home_all";
    /**
     * 微博信息表URI
     */
    public static final Uri CONTENT_URI3 = Uri.parse("content://" + DatabaseConfig.AUTHORITY + PATH3);
    
    
    private HomeAllColumns()
    {
    }
}
