/*
 * Wraps a Runnable so that a set cancelled flag skips both the task and onFinished. Run or
 * skipped, it then removes itself from its owner's task collection under owner.lock when an owner
 * is set.
 */
package app.support;

import app.core2.AppLog;

import java.util.concurrent.atomic.AtomicBoolean;

public class CancelableTask implements Runnable {
    public final int id;
    public final Runnable task;
    public final AtomicBoolean cancelled;
    public TaskQueue owner;

    public CancelableTask(int id, Runnable task) {
        this.id = id;
        this.task = task;
        this.cancelled = new AtomicBoolean(false);
    }

    @Override
    public final void run() {
        if (!cancelled.get()) {
            if (task != null) {
                task.run();
            }
            onFinished();
        }

        if (owner != null) {
            synchronized (owner.lock) {
                owner.tasks.remove(this);
            }
        }

        boolean inCompany = AppLog.inCompany;
    }

    /**
     * Hook called only after the wrapped task returns while not cancelled; the default does
     * nothing.
     */
    public void onFinished() {
    }
}
