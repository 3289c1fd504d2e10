/*
 * Runs on the main-thread handler and keeps only the items also present in the captured set, then
 * notifies the view and calls onUpdated; an empty set empties the items.
 */
package dornerix.android.context;

import java.util.Set;

class RetainTask implements Runnable {
    final SetListAdapter owner;
    private final long metrics;
    private final Set buffer;

    RetainTask(SetListAdapter owner, long metrics) {
        this.owner = owner;
        this.metrics = metrics;
        this.buffer = owner.buffer;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        owner.items.retainAll(buffer);
        owner.notifyDataSetChanged();
        owner.onUpdated(this.metrics);
    }
}
