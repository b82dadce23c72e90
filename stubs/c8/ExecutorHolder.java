/*
 * Stand-in for the executors of com.google.android.gms.tasks.TaskExecutors, under the R8 name the
 * program's code gives them: one runs a command at once on the calling thread, the other posts it
 * to the main thread.
 */
package c8;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class ExecutorHolder implements Executor {
    private final Handler handler;

    ExecutorHolder(boolean mainThread) {
        this.handler = mainThread ? new Handler(Looper.getMainLooper()) : null;
    }

    @Override
    public void execute(Runnable command) {
        if (handler == null) {
            command.run();
        } else {
            handler.post(command);
        }
    }
}
