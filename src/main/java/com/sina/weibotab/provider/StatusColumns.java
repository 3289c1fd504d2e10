/*
 * Column names and content URI for the status table. It is also the column set that the home_all,
 * atme, home_image, mine, home_music, home_original and home_video tables extend with their own
 * names and URIs. A row holds a post's ids, time, text and source, its favourited and truncated
 * flags, and its reply target. It also holds picture columns in three sizes, a location, the user,
 * the retweeted status with a flag for having one, repost and comment counts, mlevel, and the
 * owning account_id.
 */
package com.sina.weibotab.provider;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 微博信息表
 */
public class StatusColumns  implements BaseColumns
{
	/**
	 * Repost count column; it has no doc comment, and together with the comment count and mlevel
	 * it is stored per status row next to account_id.
	 */
	public static final String REPOSTS_COUNT="reposts_count";
	
	/**
	 * 评论数
	 */
	public static final String COMMENTS_COUNT="comments_count";
	/**
	 * mlevel
	 */
	public static final String MLEVEL="mlevel";
	/**
	 * 微博所属账号
	 */
	public static final String ACCOUNT_ID="account_id";
    /**
     * 表名
     */
    public static final String TABLE_NAME = "status";
    
    
   
    
    /**
     * 路径
     */
    public static final String PATH = "/status";
    /**
     * 微博ID
     */
    public static final String ID = "id";
    /**
     * mid
     */
    public static final String MID = "mid";
    /**
     * idstr
     */
    public static final String IDSTR = "idstr";
    /**
     * 创建时间
     */
    public static final String CREATED_AT = "created_at";
    /**
     * 微博内容
     */
    public static final String TEXT = "text";
    /**
     * 微博来源
     */
    public static final String SOURCE = "source";
    /**
     * 是否被收藏
     */
    public static final String FAVORITED = "favorited";
    /**
     * 是否被截断
     */
    public static final String TRUNCATED = "truncated";
    /**
     * 回复微博Id
     */
    public static final String IN_REPLY_TO_STATUS_ID = "in_reply_to_status_id";
    /**
     * 回复用户Id
     */
    public static final String IN_REPLY_TO_USER_ID = "in_reply_to_user_id";
    /**
     * 回复用户名称
     */
    public static final String IN_REPLY_TO_SCREEN_NAME = "in_reply_to_screen_name";
  
    /**
     * 缩略图
     */
    public static final String THUMBNAIL_PIC = "thumbnail_pic";
    /**
     * 中图
     */
    public static final String BMIDDLE_PIC = "bmiddle_pic";
    /**
     * 图片地址
     */
    public static final String ORIGINAL_PIC = "original_pic";
    /**
     * 位置类型
     */
    public static final String GEO_TYPE = "geo_type";
    /**
     * 经度
     */
    public static final String GEO_X = "geo_x";
    /**
     * 纬度
     */
    public static final String GEO_Y = "geo_y";
    /**
     * 微博用户对象
     */
    public static final String USER = "user";
    /**
     * 转发微博
     */
    public static final String RETWEETED_STATUS = "retweeted_status";
    
    public static final String HAVE_RETWEETED_STATUS="have_retweeted_status";
    
    /**
     * 微博信息表URI
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + DatabaseConfig.AUTHORITY + PATH);
    
    /**
     * Package-private, so the timeline tables in this package can extend it while code elsewhere
     * cannot create instances.
     */
    StatusColumns()
    {
    }
}
