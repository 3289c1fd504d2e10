/*
 * Severity order; a call passes when the logger's level compares at or below it.
 */
package com.sina.log;

public enum LogLevel {
    VERBOSE, DEBUG, INFO, WARN, ERROR, ASSERT;

}
