/*
 * Stand-in for com.google.android.gms.tasks.Task of Google Play services (its implementation),
 * under the R8 name the program's code gives it: the outcome of an asynchronous call, which ends
 * once with a result, an exception or a cancel. Listeners added before or after the end are told
 * once, on their executor (listenerQueue keeps the waiting ones; notifyListeners hands them the
 * outcome once it is there).
 */
package c8;

import java.util.concurrent.Executor;

import app.safelock.ListenerQueue;

public class AdResult {
    private final Object lock = new Object();
    public final ListenerQueue listenerQueue = new ListenerQueue();
    public boolean canceled;
    private boolean complete;
    private Object result;
    private Exception exception;

    public boolean isComplete() {
        synchronized (lock) {
            return complete;
        }
    }

    public boolean isCanceled() {
        return canceled;
    }

    public boolean isSuccessful() {
        synchronized (lock) {
            return complete && !canceled && exception == null;
        }
    }

    /** The result; throws while the task runs, and wraps the exception of a failed task. */
    public Object getResult() {
        synchronized (lock) {
            if (!complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            if (canceled) {
                throw new IllegalStateException("Task is already canceled.");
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
        if (!trySetResult(value)) {
            throw new IllegalStateException("Task is already complete");
        }
    }

    public void setException(Exception e) {
        if (!trySetException(e)) {
            throw new IllegalStateException("Task is already complete");
        }
    }

    public boolean trySetResult(Object value) {
        synchronized (lock) {
            if (complete) {
                return false;
            }
            complete = true;
            result = value;
        }
        listenerQueue.flush(this);
        return true;
    }

    public boolean trySetException(Exception e) {
        if (e == null) {
            throw new NullPointerException("Exception must not be null");
        }
        synchronized (lock) {
            if (complete) {
                return false;
            }
            complete = true;
            exception = e;
        }
        listenerQueue.flush(this);
        return true;
    }

    public boolean trySetCanceled() {
        synchronized (lock) {
            if (complete) {
                return false;
            }
            complete = true;
            canceled = true;
        }
        listenerQueue.flush(this);
        return true;
    }

    /** Hands the outcome to the waiting listeners, once the task has ended. */
    public void notifyListeners() {
        synchronized (lock) {
            if (!complete) {
                return;
            }
        }
        listenerQueue.flush(this);
    }

    public AdResult addOnSuccessListener(Executor executor, SuccessListener listener) {
        listenerQueue.add(new ListenerEntry(executor, listener));
        notifyListeners();
        return this;
    }

    public AdResult addOnFailureListener(Executor executor, e listener) {
        listenerQueue.add(new ListenerEntry(executor, listener));
        notifyListeners();
        return this;
    }

    /** The same as addOnFailureListener. */
    public AdResult addFailureListener(Executor executor, e listener) {
        return addOnFailureListener(executor, listener);
    }

    /** Tells the listener of the end of the task (whatever the outcome) on the main thread. */
    public AdResult addListener(Subscription listener) {
        listenerQueue.add(new ListenerEntry(TaskExecutors.mainThread, listener));
        notifyListeners();
        return this;
    }
}
