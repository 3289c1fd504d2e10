/*
 * Message-only logging contract with one method per LogPriority level plus tag and priority
 * accessors. The implementations here print a message only when its level is at or above the set
 * priority, and print wtf at any priority.
 */
package com.sina.debug;

/**
 * 不带异常记录的日志
 */
public interface SimpleLog {

    public abstract void v(CharSequence msg);

    public abstract void d(CharSequence msg);

    public abstract void i(CharSequence msg);

    public abstract void w(CharSequence msg);

    public abstract void e(CharSequence msg);

    public abstract void wtf(CharSequence msg);

    public abstract LogTag getTag();

    /**
     * 设置log输出优先级,默认输出所有优先级的log
     * 
     * @param priority
     */
    public abstract void setPriority(LogPriority priority);

    public abstract LogPriority getPriority();

}
