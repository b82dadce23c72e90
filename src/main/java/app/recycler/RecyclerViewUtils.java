/*
 * Helpers for running adapter updates outside a layout pass and for reading and applying a scroll
 * position as a Point whose x is the adapter position of the first laid-out child and y its top
 * offset. runAfterLayout runs work at once when no layout is being computed, otherwise defers it
 * through one PendingLayoutRunnable stored in the view's tag.
 */
package app.recycler;

import android.graphics.Point;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

public abstract class RecyclerViewUtils {
    public static void notifyDataSetChangedSafely(RecyclerView recyclerView) {
        runAfterLayout(recyclerView, () -> {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        });
    }

    public static void scrollToPoint(RecyclerView recyclerView, Point point) {
        if (recyclerView != null) {
            // The layout manager must be a LinearLayoutManager or subclass, otherwise the cast
            // throws; a negative position is ignored.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager != null && point != null) {
                if (point.x >= 0) {
                    layoutManager.scrollToPositionWithOffset(point.x, point.y);
                }
            }
        }
    }

    private static final class PendingLayoutRunnable implements Runnable {
        private final RecyclerView recyclerView;
        private Runnable pending;

        private PendingLayoutRunnable(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        /**
         * Only the latest runnable is kept: scheduling twice before the post runs drops the first,
         * and removing the callback avoids posting twice.
         */
        private void schedule(Runnable runnable) {
            this.pending = runnable;
            recyclerView.removeCallbacks(this);
            recyclerView.post(this);
        }

        @Override
        public void run() {
            // While layout is still being computed the check repeats every 100 ms.
            if (recyclerView.isComputingLayout()) {
                recyclerView.postDelayed(this, 100);
            } else {
                Runnable runnable = pending;
                pending = null;
                if (runnable != null) runnable.run();
            }
        }
    }

    public static void runAfterLayout(RecyclerView recyclerView, Runnable runnable) {
        if (!recyclerView.isComputingLayout()) {
            runnable.run();
            return;
        }
        // The tag keeps one deferrer per RecyclerView across calls.
        PendingLayoutRunnable pending = (PendingLayoutRunnable) recyclerView.getTag(R.id.id_recycler_refresh);
        if (pending == null) {
            pending = new PendingLayoutRunnable(recyclerView);
            recyclerView.setTag(R.id.id_recycler_refresh, pending);
        }
        pending.schedule(runnable);
    }

    public static Point getScrollPosition(RecyclerView recyclerView) {
        if (recyclerView == null) return null;
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return null;
        }
        View firstChild = layoutManager.getChildAt(0);
        int x = 0;
        int y = 0;
        // With no laid-out child the result is (0, 0).
        if (firstChild != null) {
            x = layoutManager.getPosition(firstChild);
            y = firstChild.getTop();
        }
        return new Point(x, y);
    }
}
