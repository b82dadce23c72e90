/*
 * Stand-in for a queued listener of the Google Play services Tasks API (R8 moved it to this
 * package): the listener and the executor it runs on. deliver calls the listener that matches how
 * the task ended.
 */
package tasks;

import java.util.concurrent.Executor;

import signal.CancelListener;

public class ListenerEntry {
    public final Executor executor;
    public final Object listener;

    public ListenerEntry(Executor executor, Object listener) {
        this.executor = executor;
        this.listener = listener;
    }

    public void deliver(final AdResult task) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (task.canceled) {
                    if (listener instanceof CancelListener) {
                        ((CancelListener) listener).onCancel();
                    }
                } else if (task.isSuccessful()) {
                    if (listener instanceof TaskListener) {
                        ((TaskListener) listener).onSuccess(task.getResult());
                    }
                } else if (listener instanceof TaskObserver) {
                    ((TaskObserver) listener).onError(task.getException());
                }
            }
        });
    }
}
