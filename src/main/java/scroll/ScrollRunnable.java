/*
 * Scrolls a list once it has been laid out. Kind 2 glides the list from where it stands back to
 * its first item, at the pace of the list's layout manager.
 */
package scroll;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class ScrollRunnable implements Runnable {
    public final LinearLayoutManager manager;
    public final int kind;
    public final RecyclerView recyclerView;

    public ScrollRunnable(LinearLayoutManager manager, int kind, RecyclerView recyclerView) {
        this.manager = manager;
        this.kind = kind;
        this.recyclerView = recyclerView;
    }

    @Override
    public void run() {
        if (kind == 2) {
            manager.smoothScrollToPosition(recyclerView, null, 0);
        }
    }
}
