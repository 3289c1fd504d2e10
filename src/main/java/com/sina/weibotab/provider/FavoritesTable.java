/*
 * Table name and content URI for the myfav table, reusing FavouriteColumns' columns; the suffixed
 * names leave the parent's TABLE_NAME and CONTENT_URI visible.
 */
package com.sina.weibotab.provider;

import android.net.Uri;

public class FavoritesTable extends FavouriteColumns{
	
	 /**
     * 表名
     */
    public static final String TABLE_NAME11 = "myfav";
    /**
     * 路径
     */
    private static final String PATH10 = "/myfav";
    /**
     * 收藏表URI
     */
    public static final Uri CONTENT_URI11 = Uri.parse("content://" + DatabaseConfig.AUTHORITY + PATH10);
    
    private FavoritesTable()
    {
    }
}
