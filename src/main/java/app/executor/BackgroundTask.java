/*
 * Runs database and file work of the music screens off the main thread, one job after another on
 * a single worker, so that reads and writes of the music database keep the order they were
 * started in.
 */
package app.executor;

import app.task.ThreadPools;

import java.util.concurrent.ExecutorService;

public final class BackgroundTask {
    private static volatile ExecutorService executor;

    private BackgroundTask() {
    }

    public static void execute(Runnable task) {
        if (executor == null) {
            synchronized (BackgroundTask.class) {
                if (executor == null) {
                    executor = ThreadPools.newPool("music-db", 1);
                }
            }
        }
        executor.execute(task);
    }
}
