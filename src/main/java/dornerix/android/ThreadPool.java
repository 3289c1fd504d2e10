/*
 * A fixed-size thread pool. The constructor starts numThreads PooledThreads in this group, and
 * execute queues a task and wakes one waiting thread. takeTask blocks until a task is queued or
 * the pool stops. shutdown drops queued tasks and interrupts the threads, while awaitTermination
 * lets them drain the queue and then joins them. Callbacks go through a Handler on the main
 * looper.
 */
package dornerix.android;

import android.content.Context;
import android.os.Handler;

import java.util.LinkedList;

import dornerix.Task;

public class ThreadPool extends ThreadGroup {
    private static int poolCount = 0;
    private boolean running;
    private LinkedList queue;
    int threadIndex;
    Handler handler;

    public synchronized void shutdown() {
        if (!running)
            return;
        running = false;
        // Clearing the queue before interrupting means no further task is started. An idle thread
        // waiting in takeTask receives InterruptedException and exits.
        queue.clear();
        interrupt();
    }

    public void awaitTermination() {
        synchronized (this) {
            // The queue stays intact here. notifyAll wakes idle threads so they take the remaining
            // tasks, or get null from takeTask once the queue is empty.
            running = false;
            notifyAll();
        }
        Thread threads[] = new Thread[activeCount()];
        int threadCount = enumerate(threads);
        for (int i = 0; i < threadCount; i++)
            try {
                threads[i].join();
            } catch (InterruptedException e) {
                dornerix.Logger.error(e);
            }

    }

    public synchronized void execute(Task task) {
        if (!running)
            throw new IllegalStateException();
        if (task != null) {
            queue.add(task);
            notify();
        }
    }

    /**
     * Queued tasks are still handed out after the pool stops; null is returned only when the queue
     * is empty and the pool has stopped.
     */
    protected synchronized Task takeTask()
            throws InterruptedException {
        do {
            if (queue.size() != 0)
                break;
            if (!running)
                return null;
            wait();
        } while (true);
        return (Task) queue.removeFirst();
    }

    public ThreadPool(int numThreads, Context context) {
        super("ThreadPool-" + poolCount++);
        // A numThreads value below 1 is rejected; a single thread is accepted.
        if (numThreads < 1)
            throw new IllegalArgumentException("numThreads must be greater than 1!");
        // A daemon group is destroyed automatically once its last thread has finished.
        setDaemon(true);
        running = true;
        queue = new LinkedList();
        for (int i = 0; i < numThreads; i++)
            (new PooledThread(this)).start();

        handler = new Handler(context.getMainLooper());
    }
}
