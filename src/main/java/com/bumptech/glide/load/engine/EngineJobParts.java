/*
 * Reads and steps Glide's engine job for the program's copy of its resource delivery (TaskRunnable
 * kind 18): the job, its callback list and its delivery steps are package-private.
 */
package com.bumptech.glide.load.engine;

import com.bumptech.glide.request.ResourceCallback;

public final class EngineJobParts {
    private EngineJobParts() {
    }

    /** Whether the callback is still registered on the job. */
    public static boolean hasCallback(Object job, ResourceCallback callback) {
        return ((EngineJob<?>) job).cbs.contains(callback);
    }

    public static void acquireResource(Object job) {
        ((EngineJob<?>) job).engineResource.acquire();
    }

    /** Hands the job's resource to the callback. */
    public static void callResourceReady(Object job, ResourceCallback callback) {
        ((EngineJob<?>) job).callCallbackOnResourceReady(callback);
    }

    /** The error a callback threw, wrapped as Glide wraps it (once). */
    public static RuntimeException callbackException(Throwable error) {
        return error instanceof CallbackException ? (CallbackException) error : new CallbackException(error);
    }

    public static void removeCallback(Object job, ResourceCallback callback) {
        ((EngineJob<?>) job).removeCallback(callback);
    }

    public static void decrementPending(Object job) {
        ((EngineJob<?>) job).decrementPendingCallbacks();
    }
}
