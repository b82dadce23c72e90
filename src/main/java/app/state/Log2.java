/*
 * Callback of the library scan (AppHub.scanMediaFiles, kind 17): when the queue filter that
 * follows a changed library reports no change of its own, the queue's listeners are still told
 * to refresh (AppHub.flushPending).
 */
package app.state;

import app.core.AppHub;
import app.core2.ActionCallback;
import app.task.QueueEntry;

public final class Log2 implements ActionCallback {
    public final int kind;

    public Log2(int kind) {
        this.kind = kind;
    }

    @Override
    public void accept(Object value) {
        AppHub.flushPending((QueueEntry) value);
    }
}
