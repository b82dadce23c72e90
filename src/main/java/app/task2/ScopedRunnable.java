/*
 * Wraps a Runnable with a fixed priority and a cancel flag. While a wrapper runs, current points
 * at it, so its executor can find the running task.
 */
package app.task2;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class ScopedRunnable implements Runnable {

    public final int priority;

    public Runnable runnable;

    public final AtomicBoolean cancelled = new AtomicBoolean(false);

    /**
     * The running-task slot of the executor that queued this task (TaskExecutor kind 2 shares its
     * own with all of its tasks); it is cleared after every run that got past the cancel check, so
     * it holds a task only while that task's run is in progress.
     */
    public AtomicReference current = new AtomicReference();

    public ScopedRunnable(int priority, Runnable runnable) {
        this.priority = priority;
        this.runnable = runnable;
    }

    public void afterRun() {
    }

    @Override
    public final void run() {
        if (!this.cancelled.get()) {
            current.set(this);
            try {
                Runnable runnable = this.runnable;
                if (runnable != null) {
                    runnable.run();
                }
                // afterRun is a hook for subclasses and runs only when the wrapped runnable did
                // not throw an Exception.
                afterRun();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                current.set(null);
            }
        }
    }

    public ScopedRunnable(int priority) {
        this.priority = priority;
    }
}
