/*
 * Posted to the pool's main-thread Handler after doInBackground returns, so that Task.onResult
 * receives the result on the main thread.
 */
package dornerix.android;

import dornerix.Task;

class TaskResultRunnable implements Runnable {
    final PooledThread thread;
    private final Task task;
    private final Object result;
    @Override
    public void run() {
        task.onResult(result);
    }

    TaskResultRunnable(PooledThread thread, Task task, Object result) {
        super();
        this.thread = thread;
        this.task = task;
        this.result = result;
    }
}
