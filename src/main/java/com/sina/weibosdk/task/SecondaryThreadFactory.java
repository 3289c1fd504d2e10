/*
 * Second thread factory for TaskExecutor, built the same way: each task gets a plain new Thread
 * whose priority and daemon status are inherited from the creating thread.
 */
package com.sina.weibosdk.task;

import java.util.concurrent.ThreadFactory;

/**
 * {@link TaskExecutor}使用的 {@link ThreadFactory}
 *
 */
class SecondaryThreadFactory  implements ThreadFactory {
    final TaskExecutor pool;

    SecondaryThreadFactory(TaskExecutor threadPool) {
        this.pool = threadPool;
    }

    @Override
    public Thread newThread(Runnable task) {
        Thread thread = new Thread(task);

        return thread;
    }

}
