/*
 * Table name and content URI for the atme table, sharing the StatusColumns columns; the suffix 4
 * keeps the parent's TABLE_NAME, PATH and CONTENT_URI unhidden.
 */
package com.sina.weibotab.provider;

import android.net.Uri;

public final class AtMeTable extends StatusColumns 
{
   
    /**
     * 表名
     */
    public static final String TABLE_NAME4 = "atme";
    /**
     * 路径
     */
    public static final String PATH4 = "/atme";
    /**
     * 微博信息表URI
     */
    public static final Uri CONTENT_URI4 = Uri.parse("content://" + DatabaseConfig.AUTHORITY + PATH4);
    
    
    private AtMeTable()
    {
    }
}
