/*
 * Runs Glide's loop that releases the active resources whose references were cleared, for the
 * program's copy of that loop (TaskRunner's default kind): the loop is package-private.
 */
package com.bumptech.glide.load.engine;

public final class ActiveResourceCleaner {
    private ActiveResourceCleaner() {
    }

    public static void cleanReferenceQueue(Object activeResources) {
        ((ActiveResources) activeResources).cleanReferenceQueue();
    }
}
