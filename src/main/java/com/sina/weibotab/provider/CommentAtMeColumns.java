/*
 * Table name and content URI for the comment_atme table, reusing every CommentColumns column. The
 * suffix 2 keeps these from hiding the parent's TABLE_NAME, PATH and CONTENT_URI.
 */
package com.sina.weibotab.provider;

import android.net.Uri;

public final class CommentAtMeColumns extends CommentColumns
{
   
    /**
     * 表名
     */
    public static final String TABLE_NAME2 = "comment_atme";
    /**
     * 路径
     */
    public static final String PATH2 = "/comment_atme";
    /**
     * 评论表URI
     */
    public static final Uri CONTENT_URI2 = Uri.parse("content://" + DatabaseConfig.AUTHORITY + PATH2);
    
    
    private CommentAtMeColumns()
    {
    }
}
