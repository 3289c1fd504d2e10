/*
 * Supplies non-daemon threads named "Network Async #n", with n counting up from 1 for each factory
 * instance.
 */
package com.sina.weibotab;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 网络线程工厂。
 * <p>
 * 为网络请求创建非守护线程，线程名 "Network Async #n"。
 */
class NetworkThreadFactory implements ThreadFactory {

    final Weibo weibo;

    private final AtomicInteger threadCount;

    NetworkThreadFactory(Weibo weibo) {
        this.weibo = weibo;

        threadCount = new AtomicInteger(1);
    }

    /** {@inheritDoc} */
    @Override
    public Thread newThread(Runnable r) {
        // getAndIncrement keeps numbers unique even when threads are created concurrently: the
        // first thread is #1, the second #2.
        Thread thread = new Thread(r, "Network Async #" + threadCount.getAndIncrement());
        thread.setDaemon(false);
        return thread;
    }
}
