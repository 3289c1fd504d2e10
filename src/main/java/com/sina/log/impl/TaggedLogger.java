/*
 * Logger that prefixes every printed line with "[name]: ", using its LogTag's name, or UNKNOWEN
 * when the tag is null. Messages go to System.out and throwables to System.err, each split into
 * lines so every line carries the prefix. Level filtering works as in SimpleLogger, with wtf and
 * wtfException always printing. Call-site methods route through a CallSiteLoggerImpl over this
 * logger, so the location line is prefixed and filtered as well.
 */
package com.sina.log.impl;

import com.sina.log.LogLevel;
import com.sina.log.LogTag;
import com.sina.log.Logger;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

public class TaggedLogger implements Logger {
    /**
     * Mutable shared default read only by the one-argument constructor, so changing it affects
     * loggers created afterwards, not existing ones.
     */
    public static LogLevel DEFAULT_LEVEL = LogLevel.VERBOSE;

    private LogTag tag;
    private LogLevel level;

    private CallSiteLoggerImpl callSite;

    public TaggedLogger(LogTag tag, LogLevel level) {
        this.tag = tag;
        this.level = level;
        // Depth 2 lands on the code that called this logger, past the delegating method here and
        // CallSiteLoggerImpl's own.
        this.callSite = new CallSiteLoggerImpl(this, 2);
    }

    public TaggedLogger(LogTag tag) {
        this.tag = tag;
        this.level = DEFAULT_LEVEL;
        this.callSite = new CallSiteLoggerImpl(this, 2);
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



    private void printThrowable(Throwable e) {
        String tagStr = this.tag == null ? "UNKNOWEN" : this.tag.getName();
        if (e == null) {
            // A null throwable still prints one line, "[name]: null", rather than failing.
            System.err.println(String.format("[%s]: null", tagStr));
        } else {
            // The whole stack trace is rendered into a string first so it can be split on
            // newlines. Only the whole text is trimmed, so the tab indentation of frame lines is
            // kept after the prefix.
            StringWriter out = new StringWriter();
            try {
                e.printStackTrace(new PrintWriter(out));
                out.flush();
                StringBuilder ret = new StringBuilder();
                String str = out.toString();
                str = str.trim();
                String[] lines = str.split("\n");
                for (String line : lines) {
                    if (ret.length() > 0) {
                        ret.append("\n");
                    }
                    ret.append(String.format("[%s]: %s", tagStr, line));
                }
                System.err.println(ret.toString());
            } finally {
               // Closing a StringWriter has no effect; the declared IOException is swallowed.
               try { out.close(); } catch (IOException ioe) {}
            }
        }
    }

    @Override
    public void verboseException(Throwable error) {
        if (this.level.compareTo(LogLevel.VERBOSE) <= 0) {
            printThrowable(error);
        }
    }

    @Override
    public void debugException(Throwable error) {
        if (this.level.compareTo(LogLevel.DEBUG) <= 0) {
            printThrowable(error);
        }

    }

    @Override
    public void infoException(Throwable error) {
        if (this.level.compareTo(LogLevel.INFO) <= 0) {
            printThrowable(error);
        }
    }

    @Override
    public void warnException(Throwable error) {
        if (this.level.compareTo(LogLevel.WARN) <= 0) {
            printThrowable(error);
        }
    }

    @Override
    public void errorException(Throwable error) {
        if (this.level.compareTo(LogLevel.ERROR) <= 0) {
            printThrowable(error);
        }
    }

    @Override
    public void wtfException(Throwable error) {
        printThrowable(error);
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

    private String format(CharSequence msg) {
        String tagStr = this.tag == null ? "UNKNOWEN" : this.tag.getName();
        if (msg != null) {
            StringBuilder ret = new StringBuilder();
            // Unlike printThrowable, each line is trimmed here, so indentation in messages is
            // lost. Example: tag "Net" and message "a\n  b " print "[Net]: a" and "[Net]: b" on
            // two lines. An empty message prints "[Net]: " and a null one "[Net]: null".
            String[] lines = msg.toString().trim().split("\n");
            for (String line : lines) {
                if (ret.length() > 0) {
                    ret.append("\n");
                }
                ret.append(String.format("[%s]: %s", tagStr, line.trim()));
            }
            return ret.toString();
        } else {
            return String.format("[%s]: null", tagStr);
        }
    }

    @Override
    public void verbose(CharSequence msg) {
        if (this.level.compareTo(LogLevel.VERBOSE) <= 0) {
            System.out.println(format(msg));
        }
    }

    @Override
    public void debug(CharSequence msg) {
        if (this.level.compareTo(LogLevel.DEBUG) <= 0) {
            System.out.println(format(msg));
        }
    }

    @Override
    public void info(CharSequence msg) {
        if (this.level.compareTo(LogLevel.INFO) <= 0) {
            System.out.println(format(msg));
        }
    }

    @Override
    public void warn(CharSequence msg) {
        if (this.level.compareTo(LogLevel.WARN) <= 0) {
            System.out.println(format(msg));
        }
    }

    @Override
    public void error(CharSequence msg) {
        if (this.level.compareTo(LogLevel.ERROR) <= 0) {
            System.out.println(format(msg));
        }
    }

    @Override
    public void wtf(CharSequence msg) {
        // No level check: wtf prints even when the level is ASSERT.
        System.out.println(format(msg));
    }

}
