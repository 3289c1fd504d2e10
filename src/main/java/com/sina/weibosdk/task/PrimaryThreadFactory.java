/*
 * Thread factory for TaskExecutor that wraps each task in a plain new Thread, so priority and
 * daemon status are inherited from the thread that creates it.
 */
package com.sina.weibosdk.task;

import java.util.concurrent.ThreadFactory;

/**
 * {@link TaskExecutor}使用的 {@link ThreadFactory}
 *
 */
class PrimaryThreadFactory implements ThreadFactory {
    final TaskExecutor pool;

    PrimaryThreadFactory(TaskExecutor owner) {
        this.pool = owner;
    }

    @Override
    public Thread newThread(Runnable task) {
        // The thread is not started here; starting it is up to the caller.
        Thread thread = new Thread(task);

        return thread;
    }


}
