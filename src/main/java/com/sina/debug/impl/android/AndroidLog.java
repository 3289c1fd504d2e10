/*
 * Adapter for the Android system log that forwards every call to one AndroidLogInternal, which
 * holds the tag and priority and writes through android.util.Log. Plain and throwable methods
 * delegate directly. Trace methods go to a TraceLogImpl that was given the same internal logger
 * rather than this wrapper. As a result, setPriority on the wrapper changes the filter for the
 * plain and throwable paths, and it changes the logger that TraceLogImpl holds.
 */
package com.sina.debug.impl.android;

import com.sina.debug.Log;
import com.sina.debug.LogPriority;
import com.sina.debug.LogTag;
import com.sina.debug.impl.TraceLogImpl;

/**
 * 输出日志到Android系统日志
 */
public class AndroidLog implements Log {

    /**
     * Starting priority for the tag-only constructor, read at construction. It is separate from
     * DefaultLog.GLOBLE_PRIORITY.
     */
    public static LogPriority GLOBLE_PRIORITY = LogPriority.VERBOSE;

    /**
     * Must be declared before traceLogImpl. Field initializers run in order, so swapping the two
     * would hand TraceLogImpl a null logger.
     */
    private AndroidLogInternal androidLog = new AndroidLogInternal();
    private TraceLogImpl traceLogImpl = new TraceLogImpl(androidLog, 2);

    public AndroidLog(LogTag tag) {
        // The tag is set on the package-private field directly, after the field initializers have
        // run, because AndroidLogInternal has no tag setter.
        androidLog.tag = tag;
        androidLog.setPriority(GLOBLE_PRIORITY);
    }

    public AndroidLog(LogTag tag, LogPriority initPriority) {
        androidLog.tag = tag;
        // A null initPriority is stored as is; level methods other than wtf would then throw
        // NullPointerException.
        androidLog.setPriority(initPriority);
    }

    /* (non-Javadoc)
     * @see com.sina.debug.TraceLog#traceV(java.lang.CharSequence)
     */
    @Override
    public void traceV(CharSequence msg) {
        traceLogImpl.traceV(msg);
    }

    /* (non-Javadoc)
     * @see com.sina.debug.TraceLog#traceD(java.lang.CharSequence)
     */
    @Override
    public void traceD(CharSequence msg) {
        traceLogImpl.traceD(msg);
    }

    /* (non-Javadoc)
     * @see com.sina.debug.TraceLog#traceI(java.lang.CharSequence)
     */
    @Override
    public void traceI(CharSequence msg) {
        traceLogImpl.traceI(msg);
    }

    /* (non-Javadoc)
     * @see com.sina.debug.TraceLog#traceW(java.lang.CharSequence)
     */
    @Override
    public void traceW(CharSequence msg) {
        traceLogImpl.traceW(msg);
    }

    /* (non-Javadoc)
     * @see com.sina.debug.TraceLog#traceE(java.lang.CharSequence)
     */
    @Override
    public void traceE(CharSequence msg) {
        traceLogImpl.traceE(msg);
    }

    /* (non-Javadoc)
     * @see com.sina.debug.TraceLog#traceWTF(java.lang.CharSequence)
     */
    @Override
    public void traceWTF(CharSequence msg) {
        traceLogImpl.traceWTF(msg);
    }

    /**
     * @see com.sina.debug.ThrowableLog#v(java.lang.Throwable)
     */
    @Override
    public void v(Throwable throwable) {
        // Stack trace output is filtered by the internal logger's priority, not by anything in
        // this class.
        androidLog.v(throwable);
    }

    /**
     * @see com.sina.debug.ThrowableLog#d(java.lang.Throwable)
     */
    @Override
    public void d(Throwable throwable) {
        androidLog.d(throwable);
    }

    /**
     * @see com.sina.debug.ThrowableLog#i(java.lang.Throwable)
     */
    @Override
    public void i(Throwable throwable) {
        androidLog.i(throwable);
    }

    /**
     * @see com.sina.debug.ThrowableLog#w(java.lang.Throwable)
     */
    @Override
    public void w(Throwable throwable) {
        androidLog.w(throwable);
    }

    /**
     * @see com.sina.debug.ThrowableLog#e(java.lang.Throwable)
     */
    @Override
    public void e(Throwable throwable) {
        androidLog.e(throwable);
    }

    /**
     * @see com.sina.debug.ThrowableLog#wtf(java.lang.Throwable)
     */
    @Override
    public void wtf(Throwable throwable) {
        androidLog.wtf(throwable);
    }

    /**
     * @see com.sina.debug.SimpleLog#v(java.lang.CharSequence)
     */
    @Override
    public void v(CharSequence msg) {
        androidLog.v(msg);
    }

    /**
     * @see com.sina.debug.SimpleLog#d(java.lang.CharSequence)
     */
    @Override
    public void d(CharSequence msg) {
        androidLog.d(msg);
    }

    /**
     * @see com.sina.debug.SimpleLog#i(java.lang.CharSequence)
     */
    @Override
    public void i(CharSequence msg) {
        androidLog.i(msg);
    }

    /**
     * @see com.sina.debug.SimpleLog#w(java.lang.CharSequence)
     */
    @Override
    public void w(CharSequence msg) {
        androidLog.w(msg);
    }

    /**
     * @see com.sina.debug.SimpleLog#e(java.lang.CharSequence)
     */
    @Override
    public void e(CharSequence msg) {
        androidLog.e(msg);
    }

    /**
     * @see com.sina.debug.SimpleLog#wtf(java.lang.CharSequence)
     */
    @Override
    public void wtf(CharSequence msg) {
        androidLog.wtf(msg);
    }

    /**
     * @see com.sina.debug.SimpleLog#getTag()
     */
    @Override
    public LogTag getTag() {
        // Tag and priority live only in the internal logger; this class keeps no copy of either.
        return androidLog.getTag();
    }

    /**
     * @see com.sina.debug.SimpleLog#setPriority(com.sina.debug.LogPriority)
     */
    @Override
    public void setPriority(LogPriority priority) {
        // Takes effect immediately for later plain and throwable calls, since they all read the
        // internal logger's field.
        androidLog.setPriority(priority);
    }

    /**
     * @see com.sina.debug.SimpleLog#getPriority()
     */
    @Override
    public LogPriority getPriority() {
        return androidLog.getPriority();
    }

}
