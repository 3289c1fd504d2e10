/*
 * Writes log messages to the Android system log under this logger's tag and drops those below the
 * current level. The plain and exception methods of each level all go through print, which picks
 * the text and the Android priority. The caller* methods instead forward to the CallSiteLoggerImpl
 * that the constructor builds around this logger. A change made with setLevel applies from the
 * next message.
 */
package com.sina.log.impl.channel;

import android.util.Log;

import com.sina.log.LogLevel;
import com.sina.log.LogTag;
import com.sina.log.Logger;
import com.sina.log.impl.CallSiteLoggerImpl;

/**
 * 输出日志到Android系统日志
 */
public class ChannelLogger implements Logger {
    private LogTag tag;
    private LogLevel level;

    private CallSiteLoggerImpl callSite;

    public ChannelLogger(LogTag tag, LogLevel level) {
        this.tag = tag;
        this.level = level;
        this.callSite = new CallSiteLoggerImpl(this, 2);
    }

    private void print(LogLevel msgLevel, CharSequence msg, Throwable error) {
        // A message passes when the logger's level is at or before it in LogLevel's declaration
        // order; ASSERT skips this check and is always written.
        if (msgLevel == LogLevel.ASSERT || this.level.compareTo(msgLevel) <= 0) {
            // A throwable takes precedence: its stack trace replaces the message, which the
            // exception methods pass as null. A null message with no throwable logs empty text.
            String text = error != null ? Log.getStackTraceString(error) : msg == null ? "" : msg.toString();
            // The priority is Log.VERBOSE (2) plus the ordinal, so ordinal 3 gives 5, which is
            // Log.WARN; this matches Android only while LogLevel lists its constants in Android's
            // order starting from VERBOSE. A null tag is logged as the text null.
            Log.println(Log.VERBOSE + msgLevel.ordinal(), tag == null ? "null" : tag.getName(), text);
        }
    }

    @Override
    public LogTag getTag() {
        return tag;
    }

    @Override
    public void setLevel(LogLevel level) {
        this.level = level;
    }

    @Override
    public LogLevel getLevel() {
        return this.level;
    }

    @Override
    public void verbose(CharSequence msg) {
        print(LogLevel.VERBOSE, msg, null);
    }

    @Override
    public void debug(CharSequence msg) {
        print(LogLevel.DEBUG, msg, null);
    }

    @Override
    public void info(CharSequence msg) {
        print(LogLevel.INFO, msg, null);
    }

    @Override
    public void warn(CharSequence msg) {
        print(LogLevel.WARN, msg, null);
    }

    @Override
    public void error(CharSequence msg) {
        print(LogLevel.ERROR, msg, null);
    }

    @Override
    public void wtf(CharSequence msg) {
        print(LogLevel.ASSERT, msg, null);
    }

    @Override
    public void verboseException(Throwable error) {
        print(LogLevel.VERBOSE, null, error);
    }

    @Override
    public void debugException(Throwable error) {
        print(LogLevel.DEBUG, null, error);
    }

    @Override
    public void infoException(Throwable error) {
        print(LogLevel.INFO, null, error);
    }

    @Override
    public void warnException(Throwable error) {
        print(LogLevel.WARN, null, error);
    }

    @Override
    public void errorException(Throwable error) {
        print(LogLevel.ERROR, null, error);
    }

    @Override
    public void wtfException(Throwable error) {
        print(LogLevel.ASSERT, null, error);
    }

    @Override
    public void callerVerbose(CharSequence msg) {
        callSite.callerVerbose(msg);
    }

    @Override
    public void callerDebug(CharSequence msg) {
        callSite.callerDebug(msg);
    }

    @Override
    public void callerInfo(CharSequence msg) {
        callSite.callerInfo(msg);
    }

    @Override
    public void callerWarn(CharSequence msg) {
        callSite.callerWarn(msg);
    }

    @Override
    public void callerError(CharSequence msg) {
        callSite.callerError(msg);
    }

    @Override
    public void callerWtf(CharSequence msg) {
        callSite.callerWtf(msg);
    }
}
