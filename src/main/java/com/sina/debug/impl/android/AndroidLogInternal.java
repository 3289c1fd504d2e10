/*
 * Writes to android.util.Log and filters each level by a mutable priority that defaults to
 * VERBOSE, so all levels print until the priority is raised. Throwables are passed with an empty
 * message string. A null message becomes an empty string and a null tag becomes the text "null".
 */
package com.sina.debug.impl.android;

import android.util.Log;

import com.sina.debug.LogPriority;
import com.sina.debug.LogTag;
import com.sina.debug.SimpleLog;
import com.sina.debug.ThrowableLog;

class AndroidLogInternal implements SimpleLog, ThrowableLog {
    /**
     * Package-private so AndroidLog can assign it directly; it may be null.
     */
    LogTag tag;
    private LogPriority priority = LogPriority.VERBOSE;

    @Override
    public void v(Throwable throwable) {
        // Same rule as DefaultLog: a call logs when the priority is at or before its level. With
        // INFO, v and d are dropped and i through e pass.
        if (priority.compareTo(LogPriority.VERBOSE) <= 0) {
            Log.v(ensureTag(tag), "", throwable);
        }
    }

    @Override
    public void d(Throwable throwable) {
        if (priority.compareTo(LogPriority.DEBUG) <= 0) {
            Log.d(ensureTag(tag), "", throwable);
        }
    }

    @Override
    public void i(Throwable throwable) {
        if (priority.compareTo(LogPriority.INFO) <= 0) {
            Log.i(ensureTag(tag), "", throwable);
        }
    }

    @Override
    public void w(Throwable throwable) {
        if (priority.compareTo(LogPriority.WARN) <= 0) {
            Log.w(ensureTag(tag), "", throwable);
        }
    }

    @Override
    public void e(Throwable throwable) {
        if (priority.compareTo(LogPriority.ERROR) <= 0) {
            Log.e(ensureTag(tag), "", throwable);
        }
    }

    @Override
    public void wtf(Throwable throwable) {
        // wtf bypasses the priority filter.
        Log.wtf(ensureTag(tag), "", throwable);
    }

    @Override
    public void v(CharSequence msg) {
        if (priority.compareTo(LogPriority.VERBOSE) <= 0) {
            // android.util.Log takes a String, so msg is converted and a null msg becomes an empty
            // message.
            Log.v(ensureTag(tag), msg == null ? "" : msg.toString());
        }
    }

    @Override
    public void d(CharSequence msg) {
        if (priority.compareTo(LogPriority.DEBUG) <= 0) {
            Log.d(ensureTag(tag), msg == null ? "" : msg.toString());
        }
    }

    @Override
    public void i(CharSequence msg) {
        if (priority.compareTo(LogPriority.INFO) <= 0) {
            Log.i(ensureTag(tag), msg == null ? "" : msg.toString());
        }
    }

    @Override
    public void w(CharSequence msg) {
        if (priority.compareTo(LogPriority.WARN) <= 0) {
            Log.w(ensureTag(tag), msg == null ? "" : msg.toString());
        }
    }

    @Override
    public void e(CharSequence msg) {
        if (priority.compareTo(LogPriority.ERROR) <= 0) {
            Log.e(ensureTag(tag), msg == null ? "" : msg.toString());
        }
    }

    @Override
    public void wtf(CharSequence msg) {
        Log.wtf(ensureTag(tag), msg == null ? "" : msg.toString());
    }

    private static String ensureTag(LogTag tag) {
        // A null tag is logged under the literal tag "null" instead of passing null on to
        // android.util.Log.
        return tag == null ? "null" : tag.getTag();
    }

    @Override
    public LogTag getTag() {
        return tag;
    }

    @Override
    public void setPriority(LogPriority priority) {
        this.priority = priority;
    }

    @Override
    public LogPriority getPriority() {
        return priority;
    }

}
