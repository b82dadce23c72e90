/*
 * Tracks the billing client's connection state and drives reconnection through the shared
 * TaggedHolder instance. scheduleRetry posts the reconnect task with a doubling delay, and
 * cancelRetry replaces any pending attempt with an immediate one and resets that delay.
 */
package billing;

import app.compat.CompatCallbacks;
import app.core2.TaggedHolder;
import app.hidevideo.VideoPreferences;
import app.task4.StoreClient;
import app.task4.TaskRunner;

import app.billing.BillingManager;

public final class BillingConnector {
    /**
     * Only this value makes isConnected true; any other state counts as not connected.
     */
    private static final int CONNECTION_CONNECTED = 2;
    private static final int CONNECTION_DISCONNECTED = 0;
    static final long INITIAL_RETRY_DELAY = 1000L;
    static final long MAX_RETRY_DELAY = 900000L;
    public StoreClient billingClient;
    public final BillingManager manager;
    public final TaskRunner reconnectTask;
    public final CompatCallbacks refreshTask;
    public final VideoPreferences timeoutTask;
    /**
     * Delay for the next reconnect post. It doubles after each scheduleRetry, so posts wait 1000,
     * 2000, 4000 ms and so on, and stay at 900000 from the eleventh post on.
     */
    public long retryDelayMs = INITIAL_RETRY_DELAY;
    public int connectionState = CONNECTION_DISCONNECTED;

    public BillingConnector(BillingManager billingManager) {
        this.reconnectTask = new TaskRunner(21, this);
        this.timeoutTask = new VideoPreferences(this);
        this.refreshTask = new CompatCallbacks(19, this);
        this.manager = billingManager;
    }

    // Reposts the reconnect task with the current delay, then doubles the delay up to the maximum.
    public static void scheduleRetry(BillingConnector billingConnector) {
        TaggedHolder h = TaggedHolder.getInstance();
        TaskRunner task = billingConnector.reconnectTask;
        h.removeCallbacks2(task);
        TaggedHolder.getInstance().postDelayed2(task, billingConnector.retryDelayMs);
        billingConnector.retryDelayMs = Math.min(billingConnector.retryDelayMs * 2L, MAX_RETRY_DELAY);
    }

    public final boolean isConnected() {
        return this.connectionState == CONNECTION_CONNECTED;
    }

    /**
     * When disconnected with a client present, posts the reconnect task with no delay in place of
     * any pending post and resets the backoff. In any other state it does nothing.
     */
    public final void cancelRetry() {
        if (this.connectionState == CONNECTION_DISCONNECTED && this.billingClient != null) {
            TaggedHolder.getInstance().removeCallbacks2(this.reconnectTask);
            TaggedHolder.getInstance().post2(this.reconnectTask);
            this.retryDelayMs = INITIAL_RETRY_DELAY;
        }
    }
}
