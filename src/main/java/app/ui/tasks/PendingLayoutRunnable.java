/*
 * Runs a stored DeferredTask once the RecyclerView is no longer computing its layout, polling
 * every 100 ms until then.
 */
package app.ui.tasks;

import androidx.recyclerview.widget.RecyclerView;

public final class PendingLayoutRunnable implements Runnable {

    public final RecyclerView view;

    public DeferredTask pendingTask;

    public PendingLayoutRunnable(RecyclerView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        if (view.isComputingLayout()) {
            view.postDelayed(this, 100L);
            return;
        }

        DeferredTask delayed = pendingTask;
        // The field is cleared before running, so the task runs once even if run is posted again.
        pendingTask = null;
        if (delayed != null) {
            delayed.run();
        }
    }
}
