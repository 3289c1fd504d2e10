/*
 * Column names, table name and content URI for the comment table. Subclasses reuse these columns
 * for other comment tables, each with its own name and URI.
 */
package com.sina.weibotab.provider;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Implements BaseColumns so _ID and _COUNT come with the column set; it is not final, so the
 * comment tables can extend it.
 */
public class CommentColumns  implements BaseColumns{
	
	public static final String TABLE_NAME = "comment";
    /**
     * 路径
     */
    public static final String PATH = "/comment";
    /**
     * 微博评论id
     */
    public static final String ID = "id";
    /**
     * 评论内容
     */
    public static final String TEXT = "text";
    
    /**
     * 评论来源
     */
    public static final String SOURCE = "source";
    /**
     * 创建时间
     */
    public static final String CREATE_AT = "create_at";
    /**
     * mid
     */
    public static final String MID = "mid";
    /**
     * idstr
     */
    public static final String IDSTR = "idstr";
    public static final String USER = "user";
    public static final String STATUS = "status";
    
    /**
     * 回复评论
     */
    public static final String REPLY_COMMENT = "reply_comment";
    /**
	 * 账户Id
	 */
    public static final String ACCOUNT_ID = "account_id";
    /**
     * comment表URI
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + DatabaseConfig.AUTHORITY + PATH);
    /**
     * Package-private, so subclasses in this package can call it while code elsewhere cannot
     * create instances.
     */
    CommentColumns(){}
    
}
