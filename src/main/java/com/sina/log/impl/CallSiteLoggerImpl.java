/*
 * Adds the caller's source location to each message and forwards it to a wrapped BaseLogger at the
 * matching level. The caller is found by creating a Throwable and taking the stack frame
 * callerDepth entries below the frame that created it.
 */
package com.sina.log.impl;

import com.sina.log.BaseLogger;
import com.sina.log.CallSiteLogger;
import com.sina.log.Preconditions;

public class CallSiteLoggerImpl implements CallSiteLogger {

    private BaseLogger logger;
    private int callerDepth;

    /**
     * The logger must be non-null and callerDepth at least 1. A depth beyond the actual stack
     * makes each call throw ArrayIndexOutOfBoundsException.
     */
    public CallSiteLoggerImpl(BaseLogger logger, int callerDepth) {
        Preconditions.checkNotNull(logger);
        Preconditions.checkArgument(callerDepth > 0);
        this.logger = logger;
        this.callerDepth = callerDepth;
    }

    private String formatMessage(StackTraceElement caller, CharSequence msg) {
        // Puts the frame's text between >>>>> and <<<<< markers on one line, then the message on
        // the next.
        return String.format(">>>>> %s <<<<<" + "\n%s", caller.toString(), msg);
    }

    @Override
    public void callerVerbose(CharSequence msg) {
        StackTraceElement[] traces = new Throwable().getStackTrace();
        // Frame 0 is this method. With depth 2, as the loggers in this package use, frame 1 is
        // their delegating method and frame 2 is the code that called it.
        StackTraceElement caller = traces[this.callerDepth];
        logger.verbose(formatMessage(caller, msg));
    }

    @Override
    public void callerDebug(CharSequence msg) {
        StackTraceElement[] traces = new Throwable().getStackTrace();
        StackTraceElement caller = traces[this.callerDepth];
        logger.debug(formatMessage(caller, msg));
    }

    @Override
    public void callerInfo(CharSequence msg) {
        StackTraceElement[] traces = new Throwable().getStackTrace();
        StackTraceElement caller = traces[this.callerDepth];
        logger.info(formatMessage(caller, msg));
    }

    @Override
    public void callerWarn(CharSequence msg) {
        StackTraceElement[] traces = new Throwable().getStackTrace();
        StackTraceElement caller = traces[this.callerDepth];
        logger.warn(formatMessage(caller, msg));
    }

    @Override
    public void callerError(CharSequence msg) {
        StackTraceElement[] traces = new Throwable().getStackTrace();
        StackTraceElement caller = traces[this.callerDepth];
        logger.error(formatMessage(caller, msg));
    }

    @Override
    public void callerWtf(CharSequence msg) {
        StackTraceElement[] traces = new Throwable().getStackTrace();
        StackTraceElement caller = traces[this.callerDepth];
        logger.wtf(formatMessage(caller, msg));
    }
}
