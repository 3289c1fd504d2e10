package dornerix.android.context;

class ThreadMergeTask implements Runnable {
    final RefreshThread thread;
    private final long metrics;

    ThreadMergeTask(RefreshThread owner, long metrics) {
        this.thread = owner;
        this.metrics = metrics;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        thread.owner.items.addAll(thread.owner.buffer);
        thread.owner.notifyDataSetChanged();
        thread.owner.onUpdated(this.metrics);
    }
}
