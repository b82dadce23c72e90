/*
 * Supplies per-item offsets to a RecyclerView in one of two modes fixed by the chosen constructor.
 * Mode 1 adds bottom spacing only under the last row of a grid, or under the last item otherwise.
 * Mode 0 lays out horizontal gaps, with edge spacing on the outer sides of the first and last
 * items and the inner offset everywhere else, mirrored for right-to-left layouts. Both modes read
 * the adapter's item count on every call, so offsets follow data changes once items are laid out
 * again.
 */
package app.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core2.AppLog;

public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * In mode 1 this is the number of leading items left out of row counting; in mode 0 it is the
     * gap on inner sides. Only the two-argument constructor sets it, so mode 1 starts with 0.
     */
    public int offset;
    public final int spacing;
    public final int mode;

    public SpacingItemDecoration(int spacing) {
        this.mode = 1;
        this.spacing = spacing;
    }

    public SpacingItemDecoration(int spacing, int offset) {
        this.mode = 0;
        this.spacing = spacing;
        this.offset = offset;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        switch (this.mode) {
            default:
                // Bottom spacing only on the items of the last row
                super.getItemOffsets(outRect, view, recyclerView, state);
                // With spacing of zero or less, outRect keeps whatever the superclass set.
                if (spacing > 0) {
                    RecyclerView.Adapter adapter = recyclerView.getAdapter();
                    if (adapter == null) {
                        return;
                    }
                    int itemCount = adapter.getItemCount();
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof GridLayoutManager) {
                        int position = recyclerView.getChildAdapterPosition(view);
                        // Row math runs on positions shifted back by offset. For example, with 10
                        // items, offset 1 and 4 columns, cacheCount is 9 and the remainder is 1,
                        // so the last row starts at shifted position 8 and only adapter position 9
                        // gets spacing.
                        int cacheCount = itemCount - offset;
                        int cachePosition = position - offset;
                        int spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
                        int cacheItemCount = cacheCount % spanCount;
                        // A zero remainder means the last row is full, so the last spanCount
                        // shifted positions all get spacing.
                        if (cacheItemCount == 0) {
                            outRect.bottom = cachePosition >= cacheCount - spanCount ? spacing : 0;
                        } else {
                            outRect.bottom = cachePosition >= (cacheCount - cacheItemCount) ? spacing : 0;
                        }
                        boolean inCompany = AppLog.inCompany;
                    } else {
                        // Outside a grid only the final adapter position gets spacing.
                        outRect.bottom = recyclerView.getChildAdapterPosition(view) == itemCount - 1 ? spacing : 0;
                    }
                }
                return;
            case 0:
                // Horizontal spacing: edge spacing outside the first and last items, offset between items
                int offset = this.offset;
                super.getItemOffsets(outRect, view, recyclerView, state);
                int position = recyclerView.getChildAdapterPosition(view);
                // With no adapter the count is -1, so no position matches the last-item branch.
                int itemCount = (recyclerView.getAdapter() != null ? recyclerView.getAdapter().getItemCount() : -1);
                // Position 0 is checked first, so a single-item list gets spacing on the left and
                // offset on the right before any RTL swap.
                if (position == 0) {
                    outRect.left = spacing;
                    outRect.right = offset;
                } else if (position == itemCount - 1) {
                    outRect.left = offset;
                    outRect.right = spacing;
                } else {
                    outRect.left = offset;
                    outRect.right = offset;
                }
                // In right-to-left layouts the sides swap, so edge spacing stays on the visually
                // outer side.
                if (View.LAYOUT_DIRECTION_RTL == recyclerView.getLayoutDirection()) {
                    int left = outRect.left;
                    outRect.left = outRect.right;
                    outRect.right = left;
                }
        }
    }
}
