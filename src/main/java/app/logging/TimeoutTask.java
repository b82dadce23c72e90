/*
 * The watchdog of one HTTP pass (app.util3.AppUtils.executeWithRetry): posted to the logger's
 * timeout thread with the pass's message id, it runs its action (which drops the connection) when
 * the pass outlives its time; a pass that ends in time removes it first.
 */
package app.logging;

public final class TimeoutTask implements Runnable {
    public final Runnable action;

    public TimeoutTask(Runnable action) {
        this.action = action;
    }

    @Override
    public void run() {
        action.run();
    }
}
