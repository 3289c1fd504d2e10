/*
 * Background thread started by refreshAsync. It fills a fresh buffer through accept off the main
 * thread, then posts either an onChanged-only task or a merge task to the front of the adapter's
 * handler queue.
 */
package dornerix.android.context;

import dornerix.Logger;

class RefreshThread extends Thread {
    final SetListAdapter owner;
    private final long metrics;

    RefreshThread(SetListAdapter owner, long metrics) {
        super();
        this.owner = owner;
        this.metrics = metrics;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        try {
            if (owner.accept(this.metrics, owner.getBuffer())) {
                synchronized (owner.lock) {
                    // There is nothing new to add when the buffer is empty or every entry is
                    // already an item; this is checked under the lock that guards the buffer swap.
                    if (owner.buffer.size() <= 0 || owner.items.containsAll(owner.buffer)) {
                        owner.handler.postAtFrontOfQueue(new ThreadChangedTask(this, metrics));
                    } else {
                        owner.handler.postAtFrontOfQueue(new ThreadMergeTask(this, metrics));
                    }
                }
            }
        } catch (IllegalAccessException e) {
            Logger.error(e);
        } catch (InstantiationException e) {
            Logger.error(e);
        }
    }
}
