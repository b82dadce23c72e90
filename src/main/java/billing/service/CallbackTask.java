/*
 * Runs a task and sends any Exception it throws to an optional callback instead of letting it
 * escape.
 */
package billing.service;

import c8.h;

public abstract class CallbackTask implements Runnable {
    public final h callback;

    public CallbackTask() {
        this.callback = null;
    }

    public CallbackTask(h taskCompletionSource) {
        this.callback = taskCompletionSource;
    }

    public abstract void runTask();

    @Override // java.lang.Runnable
    public final void run() {
        // Errors that are not Exceptions still propagate. When callback is null, which the
        // no-argument constructor always gives, a failure is silently dropped.
        try {
            runTask();
        } catch (Exception e) {
            h taskCompletionSource = this.callback;
            if (taskCompletionSource != null) {
                taskCompletionSource.trySetException(e);
            }
        }
    }
}
