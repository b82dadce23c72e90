/*
 * Runs CancelableTasks one after another on a background thread of its own. Each task removes
 * itself from tasks (under lock) when it ends; cancel marks every pending task cancelled, so none
 * of them posts a result, and stops the thread.
 */
package app.support;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TaskQueue {
    public final Object lock = new Object();
    public final List tasks = new ArrayList();
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public void execute(CancelableTask task) {
        task.owner = this;
        synchronized (lock) {
            tasks.add(task);
        }
        executor.execute(task);
    }

    public void cancel() {
        synchronized (lock) {
            for (Object task : tasks) {
                ((CancelableTask) task).cancelled.set(true);
            }
            tasks.clear();
        }
        executor.shutdown();
    }
}
