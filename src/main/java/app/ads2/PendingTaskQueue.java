/*
 * Work that waits until the ad layer is set up in this run; runAll runs it once, in order.
 */
package app.ads2;

import java.util.ArrayList;
import java.util.List;

public class PendingTaskQueue {
    private final ArrayList<Runnable> tasks = new ArrayList<>();

    public PendingTaskQueue add(Runnable task) {
        tasks.add(task);
        return this;
    }

    public List<Runnable> getTasks() {
        return tasks;
    }

    public void runAll() {
        ArrayList<Runnable> copy = new ArrayList<>(tasks);
        tasks.clear();
        for (Runnable task : copy) {
            task.run();
        }
    }

    public void copyFrom(PendingTaskQueue other) {
        tasks.addAll(other.tasks);
    }
}
