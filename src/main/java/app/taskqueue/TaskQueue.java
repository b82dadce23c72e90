/*
 * Holds keyed Runnables in insertion order and runs them on the caller's thread when runAll is
 * called; enqueue can first drop pending tasks that share the new task's key.
 */
package app.taskqueue;

import com.lb.library.CollectionUtils;

import java.util.LinkedList;
import java.util.List;

public class TaskQueue {
    private final List tasks;

    public static abstract class KeyedTask implements Runnable {
        private final String key;

        public KeyedTask(String key) {
            this.key = key;
        }

        public String getKey() {
            return this.key;
        }
    }

    public TaskQueue() {
        LinkedList linkedList = new LinkedList();
        this.tasks = linkedList;
    }

    /**
     * Removes every pending task with this key; taskKey must be non-null.
     */
    public void cancel(String taskKey) {
        CollectionUtils.removeIf(this.tasks, new CollectionUtils.Predicate() {
            @Override
            public final boolean matches(Object obj) {
                return matchesKey((KeyedTask) obj);
            }

            public final boolean matchesKey(TaskQueue.KeyedTask task) {
                return taskKey.equals(task.getKey());
            }
        });
    }

    public void enqueue(KeyedTask task, boolean replaceDuplicate) {
        if (replaceDuplicate) {
            cancel(task.getKey());
        }
        this.tasks.add(task);
    }

    public void clear() {
        this.tasks.clear();
    }

    public void runAll() {
        // Each task is removed before it runs, so tasks it enqueues run in the same loop; a task
        // that throws ends the loop and leaves the rest queued.
        while (!this.tasks.isEmpty()) {
            ((KeyedTask) this.tasks.remove(0)).run();
        }
    }
}
