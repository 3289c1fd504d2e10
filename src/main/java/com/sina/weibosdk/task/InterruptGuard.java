/*
 * Lets a running request ask whether its task should stop. checkInterrupt passes the task id and
 * the current connection to the installed InterruptChecker and throws WeiboInterruptException when
 * the checker answers yes.
 */
package com.sina.weibosdk.task;

import com.sina.weibosdk.exception.WeiboInterruptException;

import java.net.HttpURLConnection;

/**
 * 中断链接检测器
 *
 */
public class InterruptGuard {
    private long id;
    private InterruptChecker interrupter;
    public InterruptGuard(long id){
        this.id = id;
    }
    /**
     * Returns true whenever it does not throw, including when no checker has been set.
     */
    public boolean checkInterrupt(HttpURLConnection connection) throws WeiboInterruptException {
        if(interrupter != null && interrupter.shouldInterrupt(id, connection)) {
            throw new WeiboInterruptException();
        }
        return true;
    }

    public void setInterrupter(InterruptChecker interrupter) {
        this.interrupter = interrupter;
    }
}
