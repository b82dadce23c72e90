/*
 * Stand-in for a class of Firebase (com.google.firebase.concurrent) that R8 moved into this
 * package: an executor that runs each task at once on the calling thread.
 */
package executor;

import java.util.concurrent.Executor;

public enum DirectExecutor implements Executor {
    INSTANCE;

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
