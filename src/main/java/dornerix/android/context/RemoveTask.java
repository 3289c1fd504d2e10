/*
 * Runs on the main-thread handler and removes every entry of the captured new set from the items,
 * then notifies the view and calls onUpdated; entries absent from items are ignored.
 */
package dornerix.android.context;

import java.util.Set;

class RemoveTask implements Runnable {
    final SetListAdapter owner;
    private final long metrics;
    private final Set buffer;

    RemoveTask(SetListAdapter owner, long metrics) {
        this.owner = owner;
        this.metrics = metrics;
        this.buffer = owner.buffer;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        owner.items.removeAll(buffer);
        owner.notifyDataSetChanged();
        owner.onUpdated(this.metrics);
    }
}
