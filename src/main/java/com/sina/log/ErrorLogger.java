/*
 * Per-level methods that log a Throwable instead of a text message.
 */
package com.sina.log;

public interface ErrorLogger {
    void verboseException(Throwable error);

    void debugException(Throwable error);

    void infoException(Throwable error);

    void warnException(Throwable error);

    void errorException(Throwable error);

    void wtfException(Throwable error);
}
