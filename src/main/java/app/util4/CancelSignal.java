/*
 * Cancellation flag guarded by the instance lock: cancel marks it, and it stays marked until the
 * owner reuses it for a new run through reset.
 */
package app.util4;

public class CancelSignal {

    private boolean flagged = false;

    public synchronized void cancel() {
        flagged = true;
    }

    public synchronized boolean isCancelled() {
        return flagged;
    }

    public synchronized void reset() {
        flagged = false;
    }
}
