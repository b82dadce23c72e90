/*
 * Counts the answers of the purchases queries that one refresh sends (one per product type):
 * done of total have come back, failure is the first failing answer's code (0 while none failed),
 * and callback, when the refresh is a restore, is told once all have come back.
 */
package counters;

import app.billing.BillingManager;
import elnobex.MultiCallback;

public final class TrackList {
    public int done;
    public int total;
    public int failure;
    public MultiCallback callback;

    public TrackList(int failure) {
        this.failure = failure;
    }

    /** Counts one answer; after the last one a restore is closed with the outcome. */
    public void onAnswer(int code) {
        if (code != 0 && failure == 0) {
            failure = code;
        }
        done++;
        if (done >= total && callback != null) {
            ((BillingManager) callback.owner).onRestoreFinished(failure);
        }
    }
}
