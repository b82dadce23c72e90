/*
 * Stand-in for com.google.android.gms.tasks.TaskExecutors of Google Play services: the executor
 * that runs listeners at once (immediate) and the one of the main thread.
 */
package c8;

public final class TaskExecutors {
    public static final ExecutorHolder immediate = new ExecutorHolder(false);
    public static final ExecutorHolder mainThread = new ExecutorHolder(true);

    private TaskExecutors() {
    }
}
