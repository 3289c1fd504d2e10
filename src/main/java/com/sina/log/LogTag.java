/*
 * Supplies the name a tagged logger prints in front of each line.
 */
package com.sina.log;

/**
 * 可打日志的对象
 */
public interface LogTag {
    String getName();
}
