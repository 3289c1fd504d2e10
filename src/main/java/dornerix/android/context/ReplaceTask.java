/*
 * Runs on the main-thread handler and sets the items field to what SetUtils.update returns for the
 * current items and the captured new set, then notifies the view and calls onUpdated.
 */
package dornerix.android.context;

import java.util.Set;

import dornerix.SetUtils;

class ReplaceTask implements Runnable {
    final SetListAdapter owner;
    private final long metrics;
    private final Set buffer;

    ReplaceTask(SetListAdapter owner, long metrics) {
        this.owner = owner;
        this.metrics = metrics;
        this.buffer = owner.buffer;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        owner.items = SetUtils.update(owner.items, buffer);
        owner.notifyDataSetChanged();
        owner.onUpdated(this.metrics);
    }
}
