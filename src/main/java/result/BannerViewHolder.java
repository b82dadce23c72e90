/*
 * Holds one background load: its result once known, the listeners that want its value and those
 * that want its failure. notifyFailure hands the exception to a snapshot of the failure listeners.
 */
package result;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public final class BannerViewHolder {
    public volatile CompositionResult result;
    public final Set listeners = new LinkedHashSet(1);
    public final Set failureListeners = new LinkedHashSet(1);

    public static void notifyFailure(BannerViewHolder holder, Throwable exception) {
        ArrayList snapshot;
        synchronized (holder) {
            snapshot = new ArrayList(holder.failureListeners);
        }
        for (Object listener : snapshot) {
            ((ResultListener) listener).onResult(exception);
        }
    }
}
