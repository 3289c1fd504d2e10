/*
 * When the pool refuses a task, clears the image cache's memory and then, unless the pool is shut
 * down, drops the oldest queued task and submits the refused one again.
 */
package com.sina.weibotab;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

class RejectedTaskHandler implements RejectedExecutionHandler {
    
    final NetworkExecutor executor;

    RejectedTaskHandler(NetworkExecutor executor) {
        this.executor = executor;
    }

    @Override
    public void rejectedExecution(Runnable pooledRunnable, ThreadPoolExecutor executor) {
        
    	// The field is the NetworkExecutor, which the pool parameter of the same name shadows.
    	this.executor.cacheManager.getCache().clearMemory();
        
        // Drop the oldest queued task and retry the rejected one
        if (!executor.isShutdown()) {
            BlockingQueue<Runnable> queue = executor.getQueue();

            queue.poll();
            // If the pool still refuses, this handler runs again and discards another queued task.
            executor.execute(pooledRunnable);
        }
    }
}
