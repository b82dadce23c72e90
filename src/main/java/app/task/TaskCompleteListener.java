/*
 * Receives each PriorityRunnable after its run ends, cancelled or not.
 */
package app.task;

public interface TaskCompleteListener {
    void onTaskFinished(PriorityThreadPool.PriorityRunnable priorityRunnable);
}
