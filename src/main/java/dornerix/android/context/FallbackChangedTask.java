/*
 * Posted by merge when the new set is empty or already fully contained; it only calls onChanged
 * and items stay unchanged.
 */
package dornerix.android.context;

class FallbackChangedTask implements Runnable {
    final SetListAdapter owner;
    private final long metrics;

    FallbackChangedTask(SetListAdapter owner, long metrics) {
        this.owner = owner;
        this.metrics = metrics;
    }

    @Override
    public void run() {
        owner.onChanged(this.metrics);
    }
}
