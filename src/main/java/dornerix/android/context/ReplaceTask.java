package dornerix.android.context;

import dornerix.SetUtils;

class ReplaceTask implements Runnable {
    final SetListAdapter owner;
    private final long metrics;

    ReplaceTask(SetListAdapter owner, long metrics) {
        this.owner = owner;
        this.metrics = metrics;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        owner.items = SetUtils.update(owner.items, owner.buffer);
        owner.notifyDataSetChanged();
        owner.onUpdated(this.metrics);
    }
}
