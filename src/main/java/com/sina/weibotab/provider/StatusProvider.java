/*
 * Table name and content URI for the mine table, with the columns of StatusColumns; its own
 * TABLE_NAME, PATH and CONTENT_URI hide the parent's, so that StatusProvider.CONTENT_URI names this
 * table.
 */
package com.sina.weibotab.provider;

import android.net.Uri;

public final class StatusProvider extends StatusColumns 
{
   
    /**
     * 表名
     */
    public static final String TABLE_NAME = "mine";
    /**
     * 路径
     */
    public static final String PATH = "/mine";
    /**
     * 微博信息表URI
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + DatabaseConfig.AUTHORITY + PATH);
    
    
    private StatusProvider()
    {
    }
}
