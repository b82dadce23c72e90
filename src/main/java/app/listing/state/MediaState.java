/*
 * The state of a list being loaded in batches: its items, the keys seen, how many appends came
 * since the last overwrite, the loaded count against a limit, and where changes are reported.
 */
package app.listing.state;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicInteger;

import app.listing.progress.ProgressListener;

public final class MediaState {
    public final ArrayList items = new ArrayList();
    public final HashSet keys = new HashSet();
    public final AtomicInteger appendCount = new AtomicInteger();
    public final EventDispatcher dispatcher;
    public ProgressListener progressListener;
    public boolean overwrite;
    public int current;
    public int limit;

    public MediaState(EventDispatcher dispatcher, int limit) {
        this.dispatcher = dispatcher;
        this.limit = limit;
    }

    /** Adds an appended batch to the items and counts it. */
    public static void append(MediaState state, ArrayList batch) {
        synchronized (state.items) {
            state.items.addAll(batch);
            state.current = state.items.size();
        }
    }
}
