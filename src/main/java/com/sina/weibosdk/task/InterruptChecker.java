/*
 * Callback that decides, from a task id and its current connection, whether InterruptGuard should
 * abort that request.
 */
package com.sina.weibosdk.task;

import java.net.HttpURLConnection;

interface InterruptChecker {
    boolean shouldInterrupt(long id,HttpURLConnection connection);
}
