/*
 * Table name and content URI for the comment_send table, sharing the CommentColumns columns;
 * suffixed names avoid hiding the parent's TABLE_NAME, PATH and CONTENT_URI.
 */
package com.sina.weibotab.provider;

import android.net.Uri;

public final class CommentsTable extends CommentColumns
{
   
    /**
     * 表名
     */
    public static final String TABLE_NAME14 = "comment_send";
    /**
     * 路径
     */
    public static final String PATH12 = "/comment_send";
    /**
     * 评论表URI
     */
    public static final Uri CONTENT_URI14 = Uri.parse("content://" + DatabaseConfig.AUTHORITY + PATH12);
    
    
    private CommentsTable()
    {
    }
}
