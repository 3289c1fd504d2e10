/*
 * Table name and content URI for the mine table, reusing the StatusColumns columns; the suffix 6
 * keeps the parent's TABLE_NAME, PATH and CONTENT_URI visible.
 */
package com.sina.weibotab.provider;

import android.net.Uri;

public final class StatusProvider extends StatusColumns 
{
   
    /**
     * 表名
     */
    public static final String TABLE_NAME6 = "mine";
    /**
     * 路径
     */
    public static final String PATH6 = "/mine";
    /**
     * 微博信息表URI
     */
    public static final Uri CONTENT_URI6 = Uri.parse("content://" + DatabaseConfig.AUTHORITY + PATH6);
    
    
    private StatusProvider()
    {
    }
}
