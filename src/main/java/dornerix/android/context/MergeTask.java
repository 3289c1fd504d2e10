/*
 * Runs on the main-thread handler, replaces the items with the union of the captured new set and
 * the current items, then notifies the view and calls onUpdated.
 */
package dornerix.android.context;

import java.util.Set;

class MergeTask implements Runnable {
    final SetListAdapter owner;
    private final long metrics;
    private final Set buffer;

    MergeTask(SetListAdapter owner, long metrics) {
        this.owner = owner;
        this.metrics = metrics;
        this.buffer = owner.buffer;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        // 用交集整除新集合 合并旧集合
        buffer.removeAll(owner.items);
        // Example: items {a,b} and buffer {b,c}: removeAll leaves {c}, addAll gives {a,b,c}, and
        // that becomes the items.
        buffer.addAll(owner.items);
        // 清除旧集合 填充新集合
        owner.items.clear();
        owner.items.addAll(buffer);
        owner.notifyDataSetChanged();
        owner.onUpdated(this.metrics);
    }
}
