/*
 * Posted by filter when the new set already holds every item; it only reports onChanged and leaves
 * items untouched.
 */
package dornerix.android.context;

class AllContainedTask implements Runnable {
    final SetListAdapter owner;
    private final long metrics;

    AllContainedTask(SetListAdapter owner, long metrics) {
        this.owner = owner;
        this.metrics = metrics;
    }

    @Override
    public void run() {
        owner.onChanged(this.metrics);
    }
}
