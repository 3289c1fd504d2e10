/*
 * The background thread of CacheDatabase, on whose looper InsertHandler writes the cached rows
 * (the live twin of DataBaseManager.WorkerHandlerThread).
 */
package com.sina.weibotab;

import android.os.HandlerThread;

class WorkerThread extends HandlerThread {
    WorkerThread(CacheDatabase owner, String name) {
        super(name);
    }
}
