/*
 * The same six levels, with each message prefixed by the calling code's stack frame.
 */
package com.sina.log;

public interface CallSiteLogger {
    void callerVerbose(CharSequence msg);

    void callerDebug(CharSequence msg);

    void callerInfo(CharSequence msg);

    void callerWarn(CharSequence msg);

    void callerError(CharSequence msg);

    void callerWtf(CharSequence msg);
}
