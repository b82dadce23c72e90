/*
 * One-way flag guarded by the instance lock; once marked, nothing clears it.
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
}
