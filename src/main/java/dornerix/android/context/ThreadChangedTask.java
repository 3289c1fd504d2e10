/*
 * Posted by RefreshThread when there is nothing new to add; it calls onChanged on the thread's
 * owner adapter.
 */
package dornerix.android.context;

class ThreadChangedTask implements Runnable {
    final RefreshThread thread;
    private final long metrics;

    ThreadChangedTask(RefreshThread thread, long metrics) {
        this.thread = thread;
        this.metrics = metrics;
    }

    @Override
    public void run() {
        thread.owner.onChanged(this.metrics);
    }
}
