/*
 * Gives every item the same fixed offsets on its four sides, either one value for all or separate
 * horizontal and vertical values.
 */
package app.recycler;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.util4.EffectLoadCallback;

public class PaddingItemDecoration extends RecyclerView.ItemDecoration {
    private int top, left, right, bottom;
    private EffectLoadCallback skipFilter;

    public PaddingItemDecoration(int padding) {
        this.top = padding;
        this.right = padding;
        this.bottom = padding;
        this.left = padding;
    }

    public PaddingItemDecoration(int horizontalPadding, int verticalPadding) {
        this.top = verticalPadding;
        this.right = horizontalPadding;
        this.bottom = verticalPadding;
        this.left = horizontalPadding;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // When skipFilter is set and matches the item's view holder, the offsets set by super are
        // kept and the padding is skipped.
        if (skipFilter != null) {
            RecyclerView.ViewHolder vh = parent.getChildViewHolder(view);
            if (vh != null && skipFilter.matches(vh)) {
                return;
            }
        }

        // Each side is padded, so two neighbours end up spaced by twice the padding.
        outRect.top = top;
        outRect.left = left;
        outRect.right = right;
        outRect.bottom = bottom;
    }
}
