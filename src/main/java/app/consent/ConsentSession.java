/*
 * Tracks one consent flow: a weakly held activity, a listener, a state and an optional timeout run
 * through a Scheduler. Each of finish, takeListener and reattach cancels the timer first and
 * clears the listener, so it is handed out at most once: notified by finish, or returned uncalled
 * by takeListener and reattach.
 */
package app.consent;

import android.app.Activity;

import util.Logger;

import java.lang.ref.WeakReference;

final class ConsentSession {

    enum SessionState {
        UPDATING,
        LOADING,
        SHOWING,
        FINISHED
    }

    /**
     * Weak so the static session slot in UmpHelper does not pin a finished activity; getActivity
     * then returns null.
     */
    private WeakReference activityRef;
    private ConsentCallback listener;
    private final Scheduler scheduler;
    /**
     * Set only at construction; reattach keeps it, so hasElapsed measures from the first start.
     */
    private final long startedAt;
    private Object timer;
    private long timeoutMs;
    SessionState state;

    ConsentSession(Activity activity, ConsentCallback listener, long timeoutMs, Scheduler scheduler, SessionState state) {
        this.scheduler = scheduler;
        this.startedAt = scheduler.elapsedRealtime();
        this.state = state;
        bind(activity, listener, timeoutMs);
        startTimer();
    }

    private void bind(Activity activity, ConsentCallback listener, long timeoutMs) {
        activityRef = new WeakReference(activity);
        this.listener = listener;
        this.timeoutMs = timeoutMs;
    }

    /**
     * A late tick on a FINISHED or SHOWING session is ignored; otherwise UmpHelper ends it with
     * timeout if it is still current.
     */
    private void onTimeout() {
        timer = null;
        if (state == SessionState.FINISHED || state == SessionState.SHOWING) {
            return;
        }
        Logger.debug(UmpHelper.TAG, "timeout fired state=" + state + " timeoutMs=" + timeoutMs);
        UmpHelper.onSessionTimeout(this);
    }

    private void startTimer() {
        cancelTimer();
        if (timeoutMs <= 0L) {
            Logger.debug(UmpHelper.TAG, "startTimer skipped, timeout disabled");
            return;
        }
        Logger.debug(UmpHelper.TAG, "startTimer timeoutMs=" + timeoutMs);
        timer = scheduler.schedule(() -> onTimeout(), timeoutMs);
    }

    void cancelTimer() {
        scheduler.cancel(timer);
        timer = null;
    }

    ConsentCallback takeListener() {
        cancelTimer();
        state = SessionState.FINISHED;
        ConsentCallback ret = listener;
        listener = null;
        return ret;
    }

    private void notifyResult(int result) {
        ConsentCallback ret = listener;
        listener = null;
        if (ret != null) {
            ret.onResult(result);
        } else {
            Logger.debug(UmpHelper.TAG, "callback skipped, listener already null result=" + UmpHelper.resultName(result));
        }
    }

    /**
     * A repeat call, or a call after takeListener, does nothing, so the listener sees at most one
     * result.
     */
    void finish(int result) {
        if (state == SessionState.FINISHED) {
            return;
        }
        cancelTimer();
        state = SessionState.FINISHED;
        notifyResult(result);
    }

    /**
     * Example: started at 1000, now 16500; hasElapsed(15000) is true since 15500 >= 15000.
     */
    boolean hasElapsed(long elapsedMs) {
        return scheduler.elapsedRealtime() - startedAt >= elapsedMs;
    }

    Activity getActivity() {
        return activityRef == null ? null : (Activity) activityRef.get();
    }

    String getActivityName() {
        Activity a = getActivity();
        return a == null ? "null" : a.getClass().getSimpleName();
    }

    /**
     * Hands back the old listener uncalled for the caller to notify; the state stays the same
     * while the timer restarts with the new timeout.
     */
    ConsentCallback reattach(Activity activity, ConsentCallback listener, long timeoutMs) {
        ConsentCallback ret = this.listener;
        cancelTimer();
        this.listener = null;
        bind(activity, listener, timeoutMs);
        startTimer();
        return ret;
    }
}
