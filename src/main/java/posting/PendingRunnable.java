/*
 * Work posted to run later on a view's thread; kind 8 measures again: TabManager.onViewLaidOut
 * with the view and its video once the view has been laid out.
 */
package posting;

import android.view.View;

import app.db.TabManager;
import media.MediaItem;

public final class PendingRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public PendingRunnable(int kind, Object first, Object second, Object third) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public void run() {
        if (kind == 8) {
            ((TabManager) first).onViewLaidOut((View) second, (MediaItem) third);
        }
    }
}
