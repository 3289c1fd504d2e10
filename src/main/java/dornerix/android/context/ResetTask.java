package dornerix.android.context;

class ResetTask implements Runnable {
    final SetListAdapter owner;
    private final long metrics;

    ResetTask(SetListAdapter owner, long metrics) {
        this.owner = owner;
        this.metrics = metrics;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        // 清除新集合中属于旧集合的项
        owner.buffer.removeAll(owner.items);
        // 清除旧集合项 添加新的集合中的项
        owner.items.clear();
        owner.items.addAll(owner.buffer);
        owner.notifyDataSetChanged();
        owner.onUpdated(this.metrics);
    }
}
