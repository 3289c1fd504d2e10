package com.sina.log;

public interface Logger extends BaseLogger, ErrorLogger, CallSiteLogger {

    /**
     * 错误日志的简写, 同 {@link #error(CharSequence)}
     */
    default void e(CharSequence msg) {
        error(msg);
    }
}
