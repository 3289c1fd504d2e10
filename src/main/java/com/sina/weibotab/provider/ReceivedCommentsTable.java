/*
 * Table name and content URI for the comment_received table, reusing every CommentColumns column;
 * the suffixed names keep the parent's TABLE_NAME, PATH and CONTENT_URI visible.
 */
package com.sina.weibotab.provider;

import android.net.Uri;

public final class ReceivedCommentsTable extends CommentColumns
{
   
    /**
     * 表名
     */
    public static final String TABLE_NAME13 = "comment_received";
    /**
     * 路径
     */
    public static final String PATH11 = "/comment_received";
    /**
     * 评论表URI
     */
    public static final Uri CONTENT_URI13 = Uri.parse("content://" + DatabaseConfig.AUTHORITY + PATH11);
    
    
    private ReceivedCommentsTable()
    {
    }
}
