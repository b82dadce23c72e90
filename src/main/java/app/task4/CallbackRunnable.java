/*
 * Hands a background result back on the UI thread; kind picks the receiver. Kind 5 gives a
 * fragment's request and prepared data to its onDataLoaded: target is the TaskRunnable that prepared it
 * (payload the fragment, target the request), payload the result. A fragment whose view is gone
 * by then gets nothing.
 */
package app.task4;

import com.prisario.base.activity.BFragment;

public final class CallbackRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;

    public CallbackRunnable(Object target, Object payload, boolean ignored, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void run() {
        if (kind == 5) {
            TaskRunnable task = (TaskRunnable) target;
            BFragment fragment = (BFragment) task.payload;
            if (!fragment.isViewDestroyed) {
                fragment.onDataLoaded(task.target, payload);
            }
        }
    }
}
