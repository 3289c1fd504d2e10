/*
 * Posted by refresh when the new set is empty; it only calls onChanged with the metrics and leaves
 * items untouched.
 */
package dornerix.android.context;

class ChangedTask implements Runnable {
    final SetListAdapter owner;
    private final long metrics;

    ChangedTask(SetListAdapter owner, long metrics) {
        this.owner = owner;
        this.metrics = metrics;
    }

    @Override
    public void run() {
        owner.onChanged(this.metrics);
    }
}
