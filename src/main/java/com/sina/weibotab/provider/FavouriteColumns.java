/*
 * Column names and content URI for the favourite table, where each row is tied to an account
 * through account_id. FavoritesTable extends it to reuse the same columns for the myfav table.
 */
package com.sina.weibotab.provider;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 收藏
 */
public class FavouriteColumns implements BaseColumns
{
    /**
     * 表名
     */
    public static final String TABLE_NAME = "favourite";
    /**
     * ID
     */
    public static final String ID = "id";
    /**
     * status
     */
    public static final String STATUS = "status";
    
    /**
     * 标签
     */
    public static final String TAG = "tag";
    /**
     * 收藏时间
     */
    public static final String FAVORITED_TIME = "favorited_time";
    /**
	 * 账户Id
	 */
    public static final String ACCOUNT_ID = "account_id";
    /**
     * 路径
     */
    private static final String PATH = "/favourite";
    /**
     * 收藏URI
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + DatabaseConfig.AUTHORITY + PATH);
                                                                          
    /**
     * Package-private, so FavoritesTable in the same package can subclass it.
     */
    FavouriteColumns()
    {
    }
}
