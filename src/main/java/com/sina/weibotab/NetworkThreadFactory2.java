/*
 * Creates non-daemon threads named "Image Async #1", "#2" and so on, using a counter shared by all
 * threads from one factory. Each thread gets a ThreadUncaughtHandler that prints the stack trace
 * of anything the thread leaves uncaught.
 */
package com.sina.weibotab;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * ThreadFactory for NetworkExecutor.
 */
class NetworkThreadFactory2 implements ThreadFactory {
    final NetworkExecutor executor;
    private final AtomicInteger threadNumber;
    
    NetworkThreadFactory2(NetworkExecutor executor) {
        this.executor = executor;
        this.threadNumber = new AtomicInteger(1);
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread newThread = new Thread(runnable, "Image Async #" + threadNumber.getAndIncrement());
        newThread.setDaemon(false);
        newThread.setUncaughtExceptionHandler(new ThreadUncaughtHandler(this));
        return newThread;
    }
}
