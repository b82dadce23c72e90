/*
 * Watches a RecyclerView's scrolling, forwards every callback to an optional delegate first, and
 * asks the button to hide while content scrolls forward and to show when it scrolls back.
 */
package widget.fab;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.music.view.CustomFloatingActionButton;

public final class FabScrollListener extends RecyclerView.OnScrollListener {
    public final CustomFloatingActionButton fab;
    public int threshold;
    public RecyclerView.OnScrollListener delegate;

    public FabScrollListener(CustomFloatingActionButton floatingActionButton) {
        fab = floatingActionButton;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (delegate != null) {
            delegate.onScrollStateChanged(recyclerView, newState);
        }
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (delegate != null) {
            delegate.onScrolled(recyclerView, dx, dy);
        }
        // The threshold defaults to 0, so any vertical movement counts; with threshold 10 a dy of
        // 10 does nothing and a dy of 11 hides the button.
        if (Math.abs(dy) > threshold) {
            if (dy > 0) {
                fab.hide(true);
            } else {
                fab.show();
            }
        }
    }
}
