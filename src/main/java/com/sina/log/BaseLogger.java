/*
 * Leveled logging contract: a tag, an adjustable LogLevel threshold, and one message method for
 * each level from verbose to wtf.
 */
package com.sina.log;

/**
 * 日志打印的基本功能
 */
public interface BaseLogger {
    LogTag getTag();

    void setLevel(LogLevel level);

    LogLevel getLevel();

    void verbose(CharSequence msg);

    void debug(CharSequence msg);

    void info(CharSequence msg);

    void warn(CharSequence msg);

    void error(CharSequence msg);

    void wtf(CharSequence msg);
}
