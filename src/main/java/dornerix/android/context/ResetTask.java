/*
 * Runs on the main-thread handler and drops from the captured set every entry already among the
 * items, then makes the items exactly that remainder before notifying and calling onUpdated; for
 * example, items {a,b} with set {b,c} leaves items {c}.
 */
package dornerix.android.context;

import java.util.Set;

class ResetTask implements Runnable {
    final SetListAdapter owner;
    private final long metrics;
    private final Set buffer;

    ResetTask(SetListAdapter owner, long metrics) {
        this.owner = owner;
        this.metrics = metrics;
        this.buffer = owner.buffer;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        // 清除新集合中属于旧集合的项
        buffer.removeAll(owner.items);
        // 清除旧集合项 添加新的集合中的项
        owner.items.clear();
        owner.items.addAll(buffer);
        owner.notifyDataSetChanged();
        owner.onUpdated(this.metrics);
    }
}
