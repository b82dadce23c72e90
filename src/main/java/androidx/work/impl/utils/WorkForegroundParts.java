/*
 * Reads WorkManager's foreground runnable for the program's copy of its foreground update
 * (TaskRunnable kind 17): its future, context, work spec, worker, updater and log tag are
 * package-private.
 */
package androidx.work.impl.utils;

import android.content.Context;

import androidx.work.ForegroundUpdater;
import androidx.work.ListenableWorker;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.futures.SettableFuture;

public final class WorkForegroundParts {
    public static final String TAG = WorkForegroundRunnable.TAG;

    private WorkForegroundParts() {
    }

    public static SettableFuture<Void> future(WorkForegroundRunnable runnable) {
        return runnable.mFuture;
    }

    public static Context context(WorkForegroundRunnable runnable) {
        return runnable.mContext;
    }

    public static WorkSpec workSpec(WorkForegroundRunnable runnable) {
        return runnable.mWorkSpec;
    }

    public static ListenableWorker worker(WorkForegroundRunnable runnable) {
        return runnable.mWorker;
    }

    public static ForegroundUpdater foregroundUpdater(WorkForegroundRunnable runnable) {
        return runnable.mForegroundUpdater;
    }
}
