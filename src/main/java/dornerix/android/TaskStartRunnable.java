/*
 * Posted to the pool's main-thread Handler before a task's background work begins, so that
 * Task.onStart runs on the main thread.
 */
package dornerix.android;

import dornerix.Task;

class TaskStartRunnable implements Runnable {
    final PooledThread thread;
    private final Task task;

    @Override
    public void run() {
        task.onStart();
    }

    TaskStartRunnable(PooledThread thread, Task task) {
        super();
        this.thread = thread;
        this.task = task;
    }
}
