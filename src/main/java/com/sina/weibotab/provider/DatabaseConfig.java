/*
 * Constants shared by the database and the content provider: the database file name, the schema
 * version, and the authority from which every table's content URI is built.
 */
package com.sina.weibotab.provider;

/**
 * 数据库配置类
 */
public final class DatabaseConfig
{
    /**
     * 数据库名
     */
    public static final String DATABASE_NAME = "demo.db";
    /**
     * 数据库版本
     */
    public static final int DATABASE_VERSION = 1;
    /**
     * ContentProvider路径
     */
    public static final String AUTHORITY = "com.sina.weibotab.provider";
    /**
     * 协议
     */
    private static final String CONTENT_SCHEME = "content://";
    
    /**
     * Private constructor; the class holds only static constants.
     */
    private DatabaseConfig()
    {
    }
}
