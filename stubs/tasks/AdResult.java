/*
 * Stand-in for the task of the Google Play services Tasks API (R8 moved it to this package): the
 * same task as c8.AdResult, which it extends, seen through the listener types of this package. It
 * completes once, with a value, an error or a cancel, and tells the listeners queued on either
 * queue (its own listenerQueue holds this package's ListenerEntry).
 */
package tasks;

import java.util.concurrent.Executor;

import queue.ListenerQueue;
import signal.CancelListener;

public class AdResult extends c8.AdResult {
    public final ListenerQueue listenerQueue = new ListenerQueue();

    @Override
    public boolean trySetResult(Object value) {
        boolean set = super.trySetResult(value);
        notifyListeners();
        return set;
    }

    @Override
    public boolean trySetException(Exception error) {
        boolean set = super.trySetException(error);
        notifyListeners();
        return set;
    }

    @Override
    public boolean trySetCanceled() {
        boolean set = super.trySetCanceled();
        notifyListeners();
        return set;
    }

    /** Cancels a task that is not complete yet; false when it already was. */
    public boolean cancel() {
        return trySetCanceled();
    }

    public AdResult addSuccessListener(Executor executor, TaskListener listener) {
        listenerQueue.add(new ListenerEntry(executor, listener));
        notifyListeners();
        return this;
    }

    public AdResult addFailureListener(Executor executor, TaskObserver listener) {
        listenerQueue.add(new ListenerEntry(executor, listener));
        notifyListeners();
        return this;
    }

    public AdResult addCanceledListener(Executor executor, CancelListener listener) {
        listenerQueue.add(new ListenerEntry(executor, listener));
        notifyListeners();
        return this;
    }

    /** Once the task is complete, hands it to every queued listener of both queues, each once. */
    @Override
    public void notifyListeners() {
        super.notifyListeners();
        if (!isComplete()) {
            return;
        }
        while (true) {
            ListenerEntry entry;
            synchronized (listenerQueue.lock) {
                entry = (ListenerEntry) listenerQueue.listeners.poll();
            }
            if (entry == null) {
                return;
            }
            entry.deliver(this);
        }
    }

    public Object listeners;
}
