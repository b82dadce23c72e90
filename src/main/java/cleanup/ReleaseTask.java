/*
 * Queued on the frame-strip manager's executor when the cut screen closes: releases the
 * MediaMetadataRetriever that the manager's strip and frame tasks read from, after the tasks queued
 * before it have run.
 */
package cleanup;

import app.db.TabManager;
import retriever.RetrieverCache;

public final class ReleaseTask implements Runnable {
    public final TabManager manager;

    public ReleaseTask(TabManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        ((RetrieverCache) manager.adapter).release();
    }
}
