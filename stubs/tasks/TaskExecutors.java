/*
 * Stand-in for the executors of the Google Play services Tasks API (R8 moved it to this package):
 * immediate runs a listener on the thread that completes the task.
 */
package tasks;

import java.util.concurrent.Executor;

public final class TaskExecutors {
    public static final Executor immediate = new Executor() {
        @Override
        public void execute(Runnable command) {
            command.run();
        }
    };

    private TaskExecutors() {
    }
}
