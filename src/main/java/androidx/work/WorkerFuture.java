/*
 * Reaches a worker's result future from outside the library's package, for the runnable that runs
 * doWork and hands its result (or failure) on.
 */
package androidx.work;

import androidx.work.impl.utils.futures.SettableFuture;

public final class WorkerFuture {

    private WorkerFuture() {
    }

    public static SettableFuture<ListenableWorker.Result> future(Worker worker) {
        return worker.mFuture;
    }
}
