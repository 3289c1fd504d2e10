/*
 * Table name and content URI for the comment_atme table, with the columns of CommentColumns; its
 * own TABLE_NAME, PATH and CONTENT_URI hide the parent's, so that CommentAtMeColumns.CONTENT_URI
 * names this table.
 */
package com.sina.weibotab.provider;

import android.net.Uri;

public final class CommentAtMeColumns extends CommentColumns
{
   
    /**
     * 表名
     */
    public static final String TABLE_NAME = "comment_atme";
    /**
     * 路径
     */
    public static final String PATH = "/comment_atme";
    /**
     * 评论表URI
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + DatabaseConfig.AUTHORITY + PATH);
    
    
    private CommentAtMeColumns()
    {
    }
}
