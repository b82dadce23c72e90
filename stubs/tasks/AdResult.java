/*
 * Stand-in for the task of the Google Play services Tasks API (R8 moved it to this package): a
 * result that completes once, with a value, an error or a cancel, and tells the listeners queued
 * on it. It keeps the Tasks API's behaviour, since the program waits on such tasks.
 */
package tasks;

import java.util.concurrent.Executor;

import queue.ListenerQueue;
import signal.CancelListener;
import app.ads.CallbackDispatcher;

public class AdResult {
    public final ListenerQueue listenerQueue = new ListenerQueue();
    public boolean canceled;
    private final Object lock = new Object();
    private boolean complete;
    private Object result;
    private Exception exception;

    public boolean isComplete() {
        synchronized (lock) {
            return complete;
        }
    }

    public boolean isSuccessful() {
        synchronized (lock) {
            return complete && !canceled && exception == null;
        }
    }

    public Object getResult() {
        synchronized (lock) {
            if (!complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            if (exception != null) {
                throw new RuntimeException(exception);
            }
            return result;
        }
    }

    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    public void setResult(Object value) {
        synchronized (lock) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            result = value;
        }
        notifyListeners();
    }

    public void setException(Exception error) {
        synchronized (lock) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            exception = error;
        }
        notifyListeners();
    }

    /** Cancels a task that is not complete yet; false when it already was. */
    public boolean cancel() {
        synchronized (lock) {
            if (complete) {
                return false;
            }
            complete = true;
            canceled = true;
        }
        notifyListeners();
        return true;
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

    /** Once the task is complete, hands it to every queued listener, each once. */
    public void notifyListeners() {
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

    public Object addListener(CallbackDispatcher a0) {
        return null;
    }

    public Object listeners;
}
