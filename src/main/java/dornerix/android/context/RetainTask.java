package dornerix.android.context;

class RetainTask implements Runnable {
    final SetListAdapter owner;
    private final long metrics;

    RetainTask(SetListAdapter owner, long metrics) {
        this.owner = owner;
        this.metrics = metrics;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        owner.items.retainAll(owner.buffer);
        owner.notifyDataSetChanged();
        owner.onUpdated(this.metrics);
    }
}
