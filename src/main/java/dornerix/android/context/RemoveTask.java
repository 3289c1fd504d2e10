package dornerix.android.context;

class RemoveTask implements Runnable {
    final SetListAdapter owner;
    private final long metrics;

    RemoveTask(SetListAdapter owner, long metrics) {
        this.owner = owner;
        this.metrics = metrics;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        owner.items.removeAll(owner.buffer);
        owner.notifyDataSetChanged();
        owner.onUpdated(this.metrics);
    }
}
