/*
 * Writes messages to the Android log under the fixed tag weibosdk. A message is written only when
 * SdkConfig turns debugging on and the message level reaches the configured minimum. Every public
 * method checks that gate through isLoggable before calling the matching Log method. The
 * configuration is read again on every call, so a change takes effect at once.
 */
package com.sina.weibosdk.log;

import android.util.Log;

import com.sina.weibosdk.SdkConfig;

/** 
 * 日志工具类
 */
public final class Logger {

    private String tag = "weibosdk";

    /**
     * Returns a new Logger on each call rather than a shared one; an instance holds no state
     * beyond the tag.
     */
    public static Logger getInstance() {
        return new Logger();
    }

    /**
     * 输出详细信息. 
     */
    public void verbose(String msg) {
        if (isLoggable(Log.VERBOSE)) {
            Log.v(tag, msg);
        }
    }

    /**
     * 输出调试信息. 
     */
    public void debug(String msg) {
        if (isLoggable(Log.DEBUG)) {
            Log.d(tag, msg);
        }
    }

    /**
     * 输出正常信息. 
     */
    public void info(String msg) {
        if (isLoggable(Log.INFO)) {
            Log.i(tag, msg);
        }
    }
    
    /**
     * 输出正常信息. 
     */
    public void info(String msg, Throwable tr) {
        if (isLoggable(Log.INFO)) {
            Log.i(tag, msg, tr);
        }
    }

    /**
     * 输出警告信息. 
     */
    public void warn(String msg) {
        if (isLoggable(Log.WARN)) {
            Log.w(tag, msg);
        }
    }
    
    /**
     * 输出警告信息. 
     */
    public void warn(String msg, Throwable tr) {
        if (isLoggable(Log.WARN)) {
            Log.w(tag, msg, tr);
        }
    }
    
    /**
     * 输出错误信息. 
     */
    public void error(String msg) {
        if (isLoggable(Log.ERROR)) {
            Log.e(tag, msg);
        }
    }
    
    
    /**
     * 输出错误信息. 
     */
    public void error(String msg, Throwable tr) {
        if (isLoggable(Log.ERROR)) {
            Log.e(tag, msg, tr);
        }
    }
    
    /**
     * 判断是否输出日志
     * @param level Log等级
     * @return boolean 是否输出日志
     */
    private boolean isLoggable(int level) {
        int logLevel = SdkConfig.getInstance().getInt("key.weibosdk.log.level");
        boolean debugEnabled = SdkConfig.getInstance().getBoolean("key.weibosdk.isdebug");
        // Both conditions must hold. With a configured level of Log.INFO (4), debug at 3 is
        // dropped and warn at 5 is written. Nothing is written while the debug flag is false.
        return level >= logLevel && debugEnabled;
    }
}
