/*
 * Column names and content URI for the tag table, whose rows hold a tag's id, its text and a
 * count.
 */
package com.sina.weibotab.provider;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 标签
 */
public final class TagColumns implements BaseColumns
{
    /**
     * 表名
     */
    public static final String TABLE_NAME = "tag";
    /**
     * ID
     */
    public static final String ID = "id";
    /**
     * 标签
     */
    public static final String TAG = "tag";
    /**
     * 数量
     */
    public static final String COUNT = "count";
    /**
     * 路径
     */
    private static final String PATH = "/tag";
    /**
     * 标签URI
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + DatabaseConfig.AUTHORITY + PATH);
                                                                          
    /**
     * Private constructor on a final class; only the static constants are used.
     */
    private TagColumns()
    {
    }
}
