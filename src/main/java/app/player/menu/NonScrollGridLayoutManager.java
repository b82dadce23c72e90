/*
 * A GridLayoutManager that reports it cannot scroll vertically, so the RecyclerView using it never
 * scrolls its grid up or down; horizontal scrolling is left to the base class.
 */
package app.player.menu;

import androidx.recyclerview.widget.GridLayoutManager;

public final class NonScrollGridLayoutManager extends GridLayoutManager {
    public NonScrollGridLayoutManager(int spanCount, int orientation) {
        // The library's constructor reads nothing from the context it is given.
        super(null, spanCount, orientation, false);
    }

    @Override
    public final boolean canScrollVertically() {
        return false;
    }
}
