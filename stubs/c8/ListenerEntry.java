/*
 * Stand-in for the listener entries of com.google.android.gms.tasks (success, failure, cancel or
 * completion), under the R8 name the program's code gives them: one listener and the executor it
 * is told on. run tells it of the task's outcome when that is the outcome it waits for.
 */
package c8;

import java.util.concurrent.Executor;

public class ListenerEntry {
    private final Executor executor;
    private final Object listener;

    public ListenerEntry(Executor executor, SuccessListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    public ListenerEntry(Executor executor, e listener) {
        this.executor = executor;
        this.listener = listener;
    }

    public ListenerEntry(Executor executor, CanceledListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    public ListenerEntry(Executor executor, Subscription listener) {
        this.executor = executor;
        this.listener = listener;
    }

    public void run(AdResult task) {
        if (listener instanceof Subscription) {
            executor.execute(() -> ((Subscription) listener).onComplete(task));
        } else if (task.isCanceled()) {
            if (listener instanceof CanceledListener) {
                executor.execute(((CanceledListener) listener)::onCanceled);
            }
        } else if (task.isSuccessful()) {
            if (listener instanceof SuccessListener) {
                executor.execute(() -> ((SuccessListener) listener).onSuccess(task.getResult()));
            }
        } else if (listener instanceof e) {
            executor.execute(() -> ((e) listener).p(task.getException()));
        }
    }
}
