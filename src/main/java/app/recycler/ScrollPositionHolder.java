/*
 * Keeps one saved scroll position of a LinearLayoutManager list, as the adapter position of the
 * first laid-out child in x and its top offset in y, to restore later.
 */
package app.recycler;

import android.graphics.Point;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ScrollPositionHolder {
    /**
     * An x of -1 means nothing is saved, and restoring then scrolls to the top.
     */
    private final Point scrollPosition = new Point(-1, -1);

    public void restoreScrollPosition(RecyclerView rv) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) rv.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        if (scrollPosition.x != -1) {
            layoutManager.scrollToPositionWithOffset(scrollPosition.x, scrollPosition.y);
        } else {
            layoutManager.scrollToPositionWithOffset(0, 0);
        }
    }

    public void saveScrollPosition(RecyclerView rv) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) rv.getLayoutManager();
        if (layoutManager == null) {
            scrollPosition.x = -1;
            scrollPosition.y = -1;
            return;
        }
        View firstChild = layoutManager.getChildAt(0);
        int x = 0;
        int y = 0;
        // With no laid-out child the position saved is (0, 0).
        if (firstChild != null) {
            x = layoutManager.getPosition(firstChild);
            y = firstChild.getTop();
        }
        scrollPosition.x = x;
        scrollPosition.y = y;
    }
}
