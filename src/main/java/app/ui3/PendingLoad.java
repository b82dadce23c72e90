/*
 * Tracks one load tied to an activity and arms a timeout for it on construction. The activity is
 * held through a WeakReference so the load does not keep it alive, and getActivity returns null
 * once it is collected. At most one timeout is pending, because scheduleTimeout cancels before
 * posting and the DelayedTask clears timeoutTask when it runs.
 */
package app.ui3;

import android.app.Activity;
import android.os.Handler;
import android.os.SystemClock;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import app.callbacks4.Dispatcher;
import app.core2.AppLog;
import elnobex.MultiCallback;
import util.StringUtils;

public final class PendingLoad {
    public MultiCallback callback;
    public final Dispatcher handler;
    public WeakReference activityRef;
    public DelayedTask timeoutTask;
    public long timeoutMillis;
    public final long startTime;
    public int state;

    public PendingLoad(Activity activity, MultiCallback callback, long timeoutMs, Dispatcher timeoutHandler, int initialState) {
        this.handler = timeoutHandler;
        // Throws NullPointerException if no handler is given, before the timeout is scheduled.
        timeoutHandler.getClass();
        this.startTime = SystemClock.elapsedRealtime();
        this.state = initialState;
        this.activityRef = new WeakReference(activity);
        this.callback = callback;
        this.timeoutMillis = timeoutMs;
        scheduleTimeout();
    }

    public final void scheduleTimeout() {
        cancelTimeout();
        long timeout = this.timeoutMillis;
        // Zero or negative means no timeout: no task is posted and timeoutTask stays null.
        if (timeout <= 0) {
            boolean logEnabled = AppLog.inCompany;
            return;
        }
        boolean logEnabled = AppLog.inCompany;
        DelayedTask task = new DelayedTask(this, 0);
        ((Handler) this.handler.delegate).postDelayed(task, timeout);
        this.timeoutTask = task;
    }

    public final void cancelTimeout() {
        DelayedTask task = this.timeoutTask;
        if (StringUtils.nonNull(task)) {
            ((Handler) this.handler.delegate).removeCallbacks(task);
        } else {
            this.handler.getClass();
        }
        this.timeoutTask = null;
    }

    public final String getActivityName() {
        Activity a = getActivity();
        // Returns the text null, not a null reference, when the activity is gone.
        return a == null ? "null" : a.getClass().getSimpleName();
    }

    public final Activity getActivity() {
        Reference r = this.activityRef;
        if (r == null) {
            return null;
        }
        return (Activity) r.get();
    }
}
