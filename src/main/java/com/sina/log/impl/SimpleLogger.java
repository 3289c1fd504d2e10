/*
 * Logger without a tag that prints messages to System.out and exceptions through printStackTrace,
 * filtering each call against one mutable level. Call-site methods go through a CallSiteLoggerImpl
 * wrapping this same logger, so the located message is filtered by this level too. wtf and
 * wtfException print whatever the level.
 */
package com.sina.log.impl;

import com.sina.log.LogLevel;
import com.sina.log.LogTag;
import com.sina.log.Logger;

public class SimpleLogger implements Logger {
    /**
     * Must not be null: every filtering method calls compareTo on it, including after setLevel.
     */
    private LogLevel level;

    private CallSiteLoggerImpl callSite;

    public SimpleLogger() {
        this.level = LogLevel.VERBOSE;
        // Depth 2 skips CallSiteLoggerImpl's method and this class's delegating method, landing on
        // the code that called this logger.
        this.callSite = new CallSiteLoggerImpl(this, 2);
    }

    public SimpleLogger(LogLevel level) {
        this.level = level;
        this.callSite = new CallSiteLoggerImpl(this, 2);
    }

    @Override
    public void verboseException(Throwable error) {
        // A call passes when the logger's level is at or before the call's level in LogLevel
        // order. With level WARN, warnException and errorException print but infoException does
        // not.
        if (this.level.compareTo(LogLevel.VERBOSE) <= 0) {
            error.printStackTrace();
        }
    }

    @Override
    public void debugException(Throwable error) {
        if (this.level.compareTo(LogLevel.DEBUG) <= 0) {
            error.printStackTrace();
        }

    }

    @Override
    public void infoException(Throwable error) {
        if (this.level.compareTo(LogLevel.INFO) <= 0) {
            error.printStackTrace();
        }
    }

    @Override
    public void warnException(Throwable error) {
        if (this.level.compareTo(LogLevel.WARN) <= 0) {
            error.printStackTrace();
        }
    }

    @Override
    public void errorException(Throwable error) {
        if (this.level.compareTo(LogLevel.ERROR) <= 0) {
            error.printStackTrace();
        }
    }

    @Override
    public void wtfException(Throwable error) {
        error.printStackTrace();
    }

    @Override
    public LogTag getTag() {
        // No tag is kept, so asking for one always throws.
        throw new UnsupportedOperationException();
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
        // Level ASSERT silences every method here except wtf and wtfException.
        if (this.level.compareTo(LogLevel.VERBOSE) <= 0) {
            System.out.println(msg);
        }
    }

    @Override
    public void debug(CharSequence msg) {
        if (this.level.compareTo(LogLevel.DEBUG) <= 0) {
            System.out.println(msg);
        }
    }

    @Override
    public void info(CharSequence msg) {
        if (this.level.compareTo(LogLevel.INFO) <= 0) {
            System.out.println(msg);
        }
    }

    @Override
    public void warn(CharSequence msg) {
        if (this.level.compareTo(LogLevel.WARN) <= 0) {
            System.out.println(msg);
        }
    }

    @Override
    public void error(CharSequence msg) {
        if (this.level.compareTo(LogLevel.ERROR) <= 0) {
            System.out.println(msg);
        }
    }

    @Override
    public void wtf(CharSequence msg) {
        System.out.println(msg);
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
