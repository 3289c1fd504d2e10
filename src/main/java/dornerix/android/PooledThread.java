/*
 * A worker thread in a ThreadPool's thread group. It loops taking tasks from the pool, posts
 * onStart to the pool's main-thread handler, runs doInBackground on itself and then posts the
 * result.
 */
package dornerix.android;

import dornerix.Task;

class PooledThread extends Thread {
    final ThreadPool pool;

    @Override
    public void run() {
        do {
            if (isInterrupted())
                break;
            try {
                Task task = pool.takeTask();
                if (task != null) {
                    pool.handler.post(new TaskStartRunnable(this, task));
                    Object result = task.doInBackground();
                    pool.handler.post(new TaskResultRunnable(this, task, result));
                    continue;
                }
            } catch (InterruptedException e) {
                dornerix.Logger.error(e);
                // Sets the interrupt flag again, because throwing InterruptedException cleared it,
                // so that the check at the top of the loop ends the thread.
                interrupt();
                continue;
            }
            // the pool has stopped and no task is left
            break;
        } while (true);
    }

    PooledThread(ThreadPool pool) {
        // Joining the pool's group lets a group-wide interrupt reach this thread; the shared index
        // numbers the thread names.
        super(pool, "PooledThread-" + pool.threadIndex++);
        this.pool = pool;
    }
}
