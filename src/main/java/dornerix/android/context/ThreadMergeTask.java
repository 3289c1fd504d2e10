package dornerix.android.context;

import java.util.Set;

class ThreadMergeTask implements Runnable {
    final RefreshThread thread;
    private final long metrics;
    private final Set buffer;

    ThreadMergeTask(RefreshThread owner, long metrics) {
        this.thread = owner;
        this.metrics = metrics;
        this.buffer = owner.owner.buffer;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        thread.owner.items.addAll(buffer);
        thread.owner.notifyDataSetChanged();
        thread.owner.onUpdated(this.metrics);
    }
}
