/*
 * Table name and content URI for the home_music table, with columns inherited from StatusColumns;
 * the suffix 7 avoids hiding the parent's TABLE_NAME, PATH and CONTENT_URI.
 */
package com.sina.weibotab.provider;

import android.net.Uri;

public final class HomeMusicColumns extends StatusColumns 
{
   
    /**
     * 表名
     */
    public static final String TABLE_NAME7 = "home_music";
    /**
     * 路径
     */
    public static final String PATH7 = "/home_music";
    /**
     * 微博信息表URI
     */
    public static final Uri CONTENT_URI7 = Uri.parse("content://" + DatabaseConfig.AUTHORITY + PATH7);
    
    
    private HomeMusicColumns()
    {
    }
}
