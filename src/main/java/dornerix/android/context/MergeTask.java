package dornerix.android.context;

class MergeTask implements Runnable {
    final SetListAdapter owner;
    private final long metrics;

    MergeTask(SetListAdapter owner, long metrics) {
        this.owner = owner;
        this.metrics = metrics;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        // 用交集整除新集合 合并旧集合
        owner.buffer.removeAll(owner.items);
        owner.buffer.addAll(owner.items);
        // 清除旧集合 填充新集合
        owner.items.clear();
        owner.items.addAll(owner.buffer);
        owner.notifyDataSetChanged();
        owner.onUpdated(this.metrics);
    }
}
