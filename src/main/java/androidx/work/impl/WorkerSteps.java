/*
 * Reaches a worker wrapper's own state from outside its package: its log tag, the class name of
 * the worker it runs, starting that worker (the started future is kept as the wrapper's inner
 * future), the result it keeps, and the step that ends its work.
 */
package androidx.work.impl;

import androidx.work.ListenableWorker;

import com.google.common.util.concurrent.ListenableFuture;

public final class WorkerSteps {

    public static final String TAG = WorkerWrapper.TAG;

    private WorkerSteps() {
    }

    public static String workerClassName(WorkerWrapper wrapper) {
        return wrapper.mWorkSpec.workerClassName;
    }

    public static ListenableFuture startWork(WorkerWrapper wrapper) {
        return wrapper.mInnerFuture = wrapper.mWorker.startWork();
    }

    public static void setResult(WorkerWrapper wrapper, ListenableWorker.Result result) {
        wrapper.mResult = result;
    }

    public static void onWorkFinished(WorkerWrapper wrapper) {
        wrapper.onWorkFinished();
    }
}
