/*
 * Log levels ordered from least to most severe; the loggers compare them by declaration order.
 */
package com.sina.debug;

/**
 * 日志优先级
 */
public enum LogPriority {
    VERBOSE, DEBUG, INFO, WARN, ERROR, ASSERT;
}
