/*
 * Completion hook for one load of a CacheEntry: it drops itself from the entry's pending tasks
 * and, on success, passes the entry to the last callback queued for that key.
 */
package app.nordazo;

import java.util.ArrayList;
import java.util.LinkedList;

import adcache.CacheEntry;
import adcache.CacheTask;

public final class ReleaseTask extends CacheTask {
    public final AdCache cache;
    public final CacheEntry entry;

    public ReleaseTask(AdCache cache, CacheEntry entry) {
        this.cache = cache;
        this.entry = entry;
    }

    @Override
    public final void onComplete(boolean success) {
        CacheEntry entry = this.entry;
        ArrayList list = entry.pendingTasks;
        String key = entry.key;
        list.remove(this);

        AdCache manager = cache;
        // With a waiting callback, the entry leaves the map before the callback runs, and removeAd
        // then creates and queues a fresh load; with no waiter the loaded entry stays cached.
        if (success) {
            LinkedList listFor = manager.getListFor(key);
            PreloadCallback callback = listFor.isEmpty() ? null : (PreloadCallback) listFor.removeLast();
            if (callback != null) {
                manager.entries.remove(key);
                callback.accept(entry);
                manager.removeAd(key);
            }
        }
    }
}
