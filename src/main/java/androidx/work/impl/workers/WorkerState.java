/*
 * Reaches a constraint-tracking worker's lock, its constraints-unmet flag and its result future
 * from outside the library's package, for the runnable that hands the delegate's future on.
 */
package androidx.work.impl.workers;

import androidx.work.impl.utils.futures.SettableFuture;

public final class WorkerState {

    private WorkerState() {
    }

    public static Object lock(ConstraintTrackingWorker worker) {
        return worker.mLock;
    }

    public static boolean constraintsUnmet(ConstraintTrackingWorker worker) {
        return worker.mAreConstraintsUnmet;
    }

    public static SettableFuture future(ConstraintTrackingWorker worker) {
        return worker.mFuture;
    }
}
