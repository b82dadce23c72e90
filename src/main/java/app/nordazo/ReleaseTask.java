/*
 * Completion hook for one load of an ad (a BaseAd): it drops itself from the ad's listeners
 * and, on success, passes the entry to the last callback queued for that key.
 */
package app.nordazo;

import java.util.LinkedList;

import ads.AdCallbackAdapter;
import ads.BaseAd;

public final class ReleaseTask extends AdCallbackAdapter {
    public final AdCache cache;
    public final BaseAd entry;

    public ReleaseTask(AdCache cache, BaseAd entry) {
        this.cache = cache;
        this.entry = entry;
    }

    @Override
    public final void onAdLoadResult(boolean success) {
        BaseAd entry = this.entry;
        String key = entry.getGroupName();
        entry.removeListener(this);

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
