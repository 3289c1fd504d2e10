/*
 * A ThreadPoolExecutor that prints the stack trace of any failure after each task, whether the
 * task threw directly or its failure was captured inside a Future.
 */
package com.sina.weibotab;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Custom ThreadPoolExecutor that logs all thrown exceptions.
 */
class NetworkThreadPool extends ThreadPoolExecutor {
    
    final NetworkExecutor executor;

    public NetworkThreadPool(NetworkExecutor executor, int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
            BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory, RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
        this.executor = executor;
    }

    @Override
    protected void afterExecute(Runnable runnable, Throwable throwable) {
        super.afterExecute(runnable, throwable);
        // Tasks passed to submit() run wrapped in a Future, which catches their exception, so
        // throwable arrives null. Because the task has already finished, get() returns at once and
        // exposes either the cancellation or the wrapped cause.
        if (throwable == null && runnable instanceof Future<?>) {

            try {
                Future<?> f = (Future<?>) runnable;
                f.get();
            } catch (CancellationException e) {
                throwable = e;
            } catch (ExecutionException e) {
                throwable = e.getCause();
            } catch (InterruptedException e) {
                // Sets the interrupt flag again so the worker thread does not lose an interrupt
                // that this catch would otherwise swallow.
                Thread.currentThread().interrupt();
            }
        }
        if (throwable != null) {
            throwable.printStackTrace();
        }
    }
}
