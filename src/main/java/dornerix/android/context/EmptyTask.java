/*
 * Posted by removeItems when the new set is empty; it only calls onChanged, so no item is removed.
 */
package dornerix.android.context;

class EmptyTask implements Runnable {
    final SetListAdapter owner;
    private final long metrics;

    EmptyTask(SetListAdapter owner, long metrics) {
        this.owner = owner;
        this.metrics = metrics;
    }

    @Override
    public void run() {
        owner.onChanged(this.metrics);
    }
}
