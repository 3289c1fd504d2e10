package com.sina.weibotab.provider;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Holds only constants, so it is final and its constructor is private; nothing creates or extends
 * it.
 */
public final class WeiboDataBase
{
    private static final String SCHEME = "content://";
    
    /**
     * The URIs below only reach a content provider that is registered under exactly this
     * authority, so changing it means changing that registration too.
     */
    public static final String AUTHORITY = "com.sina.weibotab.provider";
    
    /**
     * Being a compile-time constant, its value is copied into any class that reads it, so a change
     * only shows up after those classes are recompiled as well.
     */
    public static final String DATABASE_NAME = "demo.db";
    
    /**
     * Also a compile-time constant and therefore copied into callers; it names the schema version
     * that goes with demo.db.
     */
    public static final int DATABASE_VERSION = 1;
    
    /**
     * The empty private constructor stops instances from being made; nested classes can still
     * reach it, but none of them do.
     */
    private WeiboDataBase()
    {
    }
    
    /**
     * Columns of the account table; BaseColumns adds _ID ("_id") and _COUNT next to the names
     * declared here.
     */
    public static final class AccountColumns implements BaseColumns
    {
        private AccountColumns()
        {
        }
        
        public static final String TABLE_NAME = "account";
        
        private static final String PATH = "/account";
        
        /**
         * SCHEME, AUTHORITY and PATH are all constant strings, so the sum is folded at compile
         * time and Uri.parse does not depend on WeiboDataBase being initialised first.
         */
        public static final Uri CONTENT_URI = Uri.parse(SCHEME + AUTHORITY + PATH);
        
        public static final String COLUMN_NAME_USERNAME = "username";
        
        public static final String COLUMN_NAME_USER = "user";
        
        public static final String COLUMN_NAME_PASSWORD = "password";
        
        /**
         * Column name only; the type and values stored under it are decided by whatever code
         * creates and fills the table.
         */
        public static final String COLUMN_NAME_ACTIVE = "active";
        
    }
    
    /**
     * Not final, unlike AccountColumns, so the home and mention timeline classes below can extend
     * it and inherit every status column name.
     */
    public static class StatusColums implements BaseColumns
    {
        private StatusColums()
        {
        }
        
        public static final String TABLE_NAME = "status";
        
        public static final String PATH = "/status";
        
        /**
         * Static fields are hidden, not overridden: StatusColums.CONTENT_URI always ends in
         * "/status", even when the code holds a subclass, so name the exact class whose table is
         * meant.
         */
        public static final Uri CONTENT_URI = Uri.parse(SCHEME + AUTHORITY + PATH);
        
        public static final String COLUMN_NAME_CREATED_AT = "created_at";
        
        /**
         * A plain "id" column, separate from the inherited _ID ("_id"); both names exist on this
         * table and on every subclass.
         */
        public static final String COLUMN_NAME_ID = "id";
        
        public static final String COLUMN_NAME_IDSTR = "idstr";
        
        public static final String COLUMN_NAME_MID = "mid";
        
        public static final String COLUMN_NAME_TEXT = "text";
        
        public static final String COLUMN_NAME_SOURCE = "source";
        
        public static final String COLUMN_NAME_FAVORITED = "favorited";
        
        public static final String COLUMN_NAME_TRUNCATED = "truncated";
        
        public static final String COLUMN_NAME_IN_REPLY_TO_STATUS_ID = "in_reply_to_status_id";
        
        public static final String COLUMN_NAME_IN_REPLY_TO_USER_ID = "in_reply_to_user_id";
        
        public static final String COLUMN_NAME_IN_REPLY_TO_SCREEN_NAME = "in_reply_to_screen_name";
        
        public static final String COLUMN_NAME_THUMBNAIL_PIC = "thumbnail_pic";
        
        public static final String COLUMN_NAME_BMIDDLE_PIC = "bmiddle_pic";
        
        public static final String COLUMN_NAME_ORIGINAL_PIC = "original_pic";
        
        public static final String COLUMN_NAME_GEO_TYPE = "geo_type";
        
        /**
         * Paired with COLUMN_NAME_GEO_LOCATIONY and COLUMN_NAME_GEO_TYPE, the same as the three
         * geo columns that MessageColumns spells as geo_coordinate_x and geo_coordinate_y.
         */
        public static final String COLUMN_NAME_GEO_LOCATIONX = "geo_x";
        
        public static final String COLUMN_NAME_GEO_LOCATIONY = "geo_y";
        
        public static final String COLUMN_NAME_REPOSTS_COUNT = "reposts_count";
        
        public static final String COLUMN_NAME_COMMENTS_COUNT = "comments_count";
        
        /**
         * Ties a row to an account; the same "account_id" name is used in the comment, favourite,
         * user-info and message-user tables.
         */
        public static final String COLUMN_NAME_ACCOUNT_ID = "account_id";
        
        public static final String COLUMN_NAME_MLEVEL = "mlevel";
        
        public static final String COLUMN_NAME_HAVE_RETWEETED_STATUS = "have_retweeted_status";
        
        /**
         * Shares the string "user" with AccountColumns.COLUMN_NAME_USER, so a query that joins the
         * two tables has to qualify it with the table name.
         */
        public static final String COLUMN_NAME_USER = "user";
        
        public static final String COLUMN_NAME_RETWEETED_STATUS = "retweeted_status";
        
    }
    
    /**
     * Inherits all status columns; only its table name and URI differ, ending in "/home_all".
     */
    public static final class HomeStatusAll extends StatusColums
    {
        private HomeStatusAll()
        {
        }
        
        /**
         * This hides StatusColums.TABLE_NAME, so HomeStatusAll.TABLE_NAME gives "home_all" while
         * the inherited columns keep their names.
         */
        public static final String TABLE_NAME = "home_all";
        
        public static final String PATH = "/home_all";
        
        public static final Uri CONTENT_URI = Uri.parse(SCHEME + AUTHORITY + PATH);
    }
    
    /**
     * Same pattern as HomeStatusAll, with table and path "home_original".
     */
    public static final class HomeStatusOriginal extends StatusColums
    {
        private HomeStatusOriginal()
        {
        }
        
        public static final String TABLE_NAME = "home_original";
        
        public static final String PATH = "/home_original";
        
        public static final Uri CONTENT_URI = Uri.parse(SCHEME + AUTHORITY + PATH);
    }
    
    public static final class HomeStatusImage extends StatusColums
    {
        private HomeStatusImage()
        {
        }
        
        public static final String TABLE_NAME = "home_image";
        
        public static final String PATH = "/home_image";
        
        public static final Uri CONTENT_URI = Uri.parse(SCHEME + AUTHORITY + PATH);
    }
    
    public static final class HomeStatusMusic extends StatusColums
    {
        private HomeStatusMusic()
        {
        }
        
        public static final String TABLE_NAME = "home_music";
        
        public static final String PATH = "/home_music";
        
        public static final Uri CONTENT_URI = Uri.parse(SCHEME + AUTHORITY + PATH);
    }
    
    public static final class HomeStatusVideo extends StatusColums
    {
        private HomeStatusVideo()
        {
        }
        
        public static final String TABLE_NAME = "home_video";
        
        public static final String PATH = "/home_video";
        
        public static final Uri CONTENT_URI = Uri.parse(SCHEME + AUTHORITY + PATH);
    }
    
    /**
     * Extends StatusColums like the home tables, but its table and path are "atme" with no "home_"
     * prefix; it is separate from AtMeComments, whose table is "comment_atme".
     */
    public static final class HomeStatusAtMe extends StatusColums
    {
        private HomeStatusAtMe()
        {
        }
        
        public static final String TABLE_NAME = "atme";
        
        public static final String PATH = "/atme";
        
        public static final Uri CONTENT_URI = Uri.parse(SCHEME + AUTHORITY + PATH);
    }
    
    /**
     * Status table and URI named "mine", with the inherited status columns.
     */
    public static final class HomeStatusMine extends StatusColums
    {
        private HomeStatusMine()
        {
        }
        
        public static final String TABLE_NAME = "mine";
        
        public static final String PATH = "/mine";
        
        public static final Uri CONTENT_URI = Uri.parse(SCHEME + AUTHORITY + PATH);
    }
    
    /**
     * Not final, so SendComments, ReceivedComments and AtMeComments can reuse these column names;
     * each gets its own table and URI.
     */
    public static class CommentsColumns implements BaseColumns
    {
        private CommentsColumns()
        {
        }

        public static final String TABLE_NAME = "comment";
        
        public static final String PATH = "/comment";
        
        public static final Uri CONTENT_URI = Uri.parse(SCHEME + AUTHORITY + PATH);
        
        /**
         * Spelled "create_at" here and in MessageColumns, while StatusColums and UserInfoColums
         * use "created_at", so use the constant of the class in question instead of typing the
         * literal.
         */
        public static final String COLUMN_NAME_CREATE_AT = "create_at";
        
        public static final String COLUMN_NAME_ID = "id";
        
        public static final String COLUMN_NAME_IDSTR = "idstr";
        
        public static final String COLUMN_NAME_MID = "mid";
        
        public static final String COLUMN_NAME_SOURCE = "source";
        
        public static final String COLUMN_NAME_STATUS = "status";
        
        /**
         * Unlike its neighbours, this name has no COLUMN_NAME_ prefix, although its value follows
         * the same lower-case style.
         */
        public static final String COLUMN_REPLY_COMMENT = "reply_comment";
        
        public static final String COLUMN_NAME_TEXT = "text";
        
        public static final String COLUMN_NAME_USER = "user";
        
        public static final String COLUMN_NAME_ACCOUNT_ID = "account_id";
        
    }
    
    /**
     * Declared before FavouritesColumns, which Java allows for nested classes. Its implicit
     * super() call can reach FavouritesColumns' private constructor because both are nested in
     * WeiboDataBase.
     */
    public static class MyFavs extends FavouritesColumns
    {
        private MyFavs()
        {
        }
        
        public static final String TABLE_NAME = "myfav";
        
        /**
         * Private, so other classes cannot use it. Being private, it also hides nothing from
         * FavouritesColumns; the CONTENT_URI below uses this "/myfav" value.
         */
        private static final String PATH = "/myfav";
        
        public static final Uri CONTENT_URI = Uri.parse(SCHEME + AUTHORITY + PATH);
        
     
    }
    
    /**
     * Comment columns inherited from CommentsColumns; its URI ends in "/comment_send".
     */
    public static final class SendComments extends CommentsColumns
    {
        private SendComments()
        {
        }

        public static final String TABLE_NAME = "comment_send";
        
        public static final String PATH = "/comment_send";
        
        public static final Uri CONTENT_URI = Uri.parse(SCHEME + AUTHORITY + PATH);
    }
    
    /**
     * Same columns again, stored in "comment_received".
     */
    public static final class ReceivedComments extends CommentsColumns
    {
        private ReceivedComments()
        {
        }

        public static final String TABLE_NAME = "comment_received";
        
        public static final String PATH = "/comment_received";
        
        public static final Uri CONTENT_URI = Uri.parse(SCHEME + AUTHORITY + PATH);
    }
    
    public static final class AtMeComments extends CommentsColumns
    {
        private AtMeComments()
        {
        }

        public static final String TABLE_NAME = "comment_atme";
        
        public static final String PATH = "/comment_atme";
        
        public static final Uri CONTENT_URI = Uri.parse(SCHEME + AUTHORITY + PATH);
    }
    
    /**
     * Its constructor has package access instead of private, unlike the other column classes;
     * MyFans and Myfollowers extend it with their own tables.
     */
    public static class UserInfoColums implements BaseColumns
    {
        UserInfoColums()
        {
        }
        
        public static final String TABLE_NAME = "userinfo";
        
        public static final String PATH = "/userinfo";
        
        public static final Uri CONTENT_URI = Uri.parse(SCHEME + AUTHORITY + PATH);
        
        public static final String COLUMN_NAME_ALLOW_ALL_ACT_MSG = "allow_all_act_msg";
        
        public static final String COLUMN_NAME_ALLOW_ALL_COMMENT = "allow_all_comment";
        
        public static final String COLUMN_NAME_AVATAR_LARGE = "avatar_large";
        
        public static final String COLUMN_NAME_BI_FOLLOWERS_COUNT = "bi_followers_count";
        
        public static final String COLUMN_NAME_CITY = "city";
        
        public static final String COLUMN_NAME_CREATED_AT = "created_at";
        
        public static final String COLUMN_NAME_DESCRIPTION = "description";
        
        public static final String COLUMN_NAME_DOMAIN = "domain";
        
        public static final String COLUMN_NAME_DISTANCE = "distance";
        
        public static final String COLUMN_NAME_FAVOURITES_COUNT = "favourites_count";
        
        public static final String COLUMN_NAME_FOLLOWING = "following";
        
        public static final String COLUMN_NAME_FOLLOW_ME = "follow_me";
        
        public static final String COLUMN_NAME_FOLLOWERS_COUNT = "followers_count";
        
        public static final String COLUMN_NAME_FRIENDS_COUNT = "friends_count";
        
        public static final String COLUMN_NAME_GENDER = "gender";
        
        public static final String COLUMN_NAME_GEO_ENABLED = "geo_enabled";
        
        public static final String COLUMN_NAME_GIDS = "gids";
        
        public static final String COLUMN_NAME_ID = "id";
        
        public static final String COLUMN_NAME_LANG = "lang";
        
        public static final String COLUMN_NAME_LOCATION = "location";
        
        public static final String COLUMN_NAME_NAME = "name";
        
        public static final String COLUMN_NAME_NICKNAME = "nickname";
        
        public static final String COLUMN_NAME_ONLINE_STATUS = "online_status";
        
        public static final String COLUMN_NAME_PROFILE_IMAGE_URL = "profile_image_url";
        
        public static final String COLUMN_NAME_PROVINCE = "province";
        
        public static final String COLUMN_NAME_REMARK = "remark";
        
        /**
         * The constant name is spelled SATAUS, but its value is "status"; callers must use the
         * name exactly as written.
         */
        public static final String COLUMN_NAME_SATAUS = "status";
        
        public static final String COLUMN_NAME_SCREEN_NAME = "screen_name";
        
        public static final String COLUMN_NAME_STATUS_ID = "status_id";
        
        public static final String COLUMN_NAME_STATUSES_COUNT = "statuses_count";
        
        public static final String COLUMN_NAME_LEVEL = "level";
        
        public static final String COLUMN_NAME_ACCOUNT_ID = "account_id";
        
        public static final String COLUMN_NAME_VERIFIED = "verified";
        
        public static final String COLUMN_NAME_VERIFIED_REASON = "verified_reason";
        
        public static final String COLUMN_NAME_VERIFIED_TYPE = "verified_type";
        
        /**
         * The last column of the user-info layout; MyFans and Myfollowers inherit it along with
         * all the others.
         */
        public static final String COLUMN_NAME_INSERT_TIME = "insert_time";
    }
    
    public static class MyFans extends UserInfoColums
    {
        private MyFans()
        {
        }
        
        public static final String TABLE_NAME = "myfans";
        
        public static final String PATH = "/myfans";
        
        public static final Uri CONTENT_URI = Uri.parse(SCHEME + AUTHORITY + PATH);
        
    }
    
    /**
     * Same layout as MyFans, stored in "myfollowers".
     */
    public static class Myfollowers extends UserInfoColums
    {
        private Myfollowers()
        {
        }
        
        public static final String TABLE_NAME = "myfollowers";
        
        public static final String PATH = "/myfollowers";
        
        public static final Uri CONTENT_URI = Uri.parse(SCHEME + AUTHORITY + PATH);
        
    }
    
    /**
     * Parent of MyFavs; its own rows live in "favourite", while MyFavs uses "myfav".
     */
    public static class FavouritesColumns implements BaseColumns
    {
        private FavouritesColumns()
        {
        }
        
        public static final String TABLE_NAME = "favourite";
        
        private static final String PATH = "/favourite";
        
        public static final Uri CONTENT_URI = Uri.parse(SCHEME + AUTHORITY + PATH);
        
        public static final String COLUMN_NAME_FAVORITED_TIME = "favorited_time";
        
        public static final String COLUMN_NAME_TAG = "tag";
        
        /**
         * Shares the string "status" with CommentsColumns.COLUMN_NAME_STATUS and
         * UserInfoColums.COLUMN_NAME_SATAUS, so joins across those tables need table-qualified
         * names.
         */
        public static final String COLUMN_NAME_STATUS = "status";
        
        public static final String COLUMN_NAME_ID = "id";
        
        public static final String COLUMN_NAME_ACCOUNT_ID = "account_id";
    }
    
    /**
     * Final and self-contained: a tag table with just a tag name, a count and an id, besides the
     * BaseColumns names.
     */
    public static final class TagColumns implements BaseColumns
    {
        private TagColumns()
        {
        }
        
        public static final String TABLE_NAME = "tag";
        
        private static final String PATH = "/tag";
        
        public static final Uri CONTENT_URI = Uri.parse(SCHEME + AUTHORITY + PATH);
        
        public static final String COLUMN_NAME_TAG = "tag";
        
        /**
         * The constant is named COUNTE and its value is "count"; callers must use the name as
         * written. It is separate from BaseColumns._COUNT, which is "_count".
         */
        public static final String COLUMN_NAME_COUNTE = "count";
        
        public static final String COLUMN_NAME_ID = "id";
    }
    
    /**
     * Message rows name both ends of a message, each by id and by screen name, with the
     * sender_/recipient_ columns.
     */
    public static final class MessageColumns implements BaseColumns
    {
        private MessageColumns()
        {
        }
        
        public static final String TABLE_NAME = "message";
        
        private static final String PATH = "/message";
        
        public static final Uri CONTENT_URI = Uri.parse(SCHEME + AUTHORITY + PATH);
        
        public static final String COLUMN_NAME_CREATE_AT = "create_at";
        
        public static final String COLUMN_NAME_ID = "id";
        
        public static final String COLUMN_NAME_IDSTR = "idstr";
        
        public static final String COLUMN_NAME_MID = "mid";
        
        public static final String COLUMN_NAME_TEXT = "text";
        
        public static final String COLUMN_NAME_SENDER_ID = "sender_id";
        
        public static final String COLUMN_NAME_RECIPIENT_ID = "recipient_id";
        
        public static final String COLUMN_NAME_SENDER_SCREEN_NAME = "sender_screen_name";
        
        public static final String COLUMN_NAME_RECIPIENT_SCREEN_NAME = "recipient_screen_name";
        
        /**
         * Used together with the two coordinate columns below, in the same way that StatusColums
         * uses geo_type, geo_x and geo_y.
         */
        public static final String COLUMN_NAME_GEO_TYPE = "geo_type";
        
        public static final String COLUMN_NAME_GEO_COORDINATE_X = "geo_coordinate_x";
        
        public static final String COLUMN_NAME_GEO_COORDINATE_Y = "geo_coordinate_y";
        
        public static final String COLUMN_NAME_STATUS_ID = "status_id";
        
        /**
         * A single column named "att_ids", typed and filled by whatever code writes messages.
         */
        public static final String COLUMN_NAME_ATT_IDS = "att_ids";
    }
    
    /**
     * A table of message users with an unread column, a message column and a user column, keyed
     * per account like the other account-bound tables.
     */
    public static final class MessageUserColumns implements BaseColumns
    {
        private MessageUserColumns()
        {
        }
        
        public static final String TABLE_NAME = "messageuser";
        
        private static final String PATH = "/messageuser";
        
        public static final Uri CONTENT_URI = Uri.parse(SCHEME + AUTHORITY + PATH);
        
        public static final String COLUMN_NAME_ID = "id";
        
        public static final String COLUMN_NAME_UNREAD = "unread";
        
        public static final String COLUMN_NAME_MESSAGE = "message";
        
        /**
         * The constant is called USERINFO but its value is "user", the same string as the user
         * column in AccountColumns and StatusColums.
         */
        public static final String COLUMN_NAME_USERINFO = "user";
        
        /**
         * Closes the last table class; every constant in WeiboDataBase is static and final, so all
         * of them can be read without creating an instance.
         */
        public static final String COLUMN_NAME_ACCOUNT_ID = "account_id";
        
    }
}
