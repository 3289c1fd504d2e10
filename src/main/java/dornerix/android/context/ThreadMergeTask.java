/*
 * Posted by RefreshThread; on the main-thread handler it adds the captured set's entries to the
 * owner's items, with duplicates dropped by the set, then notifies the view and calls onUpdated.
 */
package dornerix.android.context;

import java.util.Set;

class ThreadMergeTask implements Runnable {
    final RefreshThread thread;
    private final long metrics;
    private final Set buffer;

    ThreadMergeTask(RefreshThread thread, long metrics) {
        this.thread = thread;
        this.metrics = metrics;
        this.buffer = thread.owner.buffer;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        thread.owner.items.addAll(buffer);
        thread.owner.notifyDataSetChanged();
        thread.owner.onUpdated(this.metrics);
    }
}
