/*
 * Table name and content URI for the myfav table, with the columns of FavouriteColumns; its own
 * TABLE_NAME, PATH and CONTENT_URI hide the parent's, so that FavoritesTable.CONTENT_URI names this
 * table.
 */
package com.sina.weibotab.provider;

import android.net.Uri;

public class FavoritesTable extends FavouriteColumns{
	
	 /**
     * 表名
     */
    public static final String TABLE_NAME = "myfav";
    /**
     * 路径
     */
    private static final String PATH = "/myfav";
    /**
     * 收藏表URI
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + DatabaseConfig.AUTHORITY + PATH);
    
    private FavoritesTable()
    {
    }
}
