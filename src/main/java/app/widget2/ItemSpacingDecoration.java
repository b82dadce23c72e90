/*
 * Adds horizontal spacing around RecyclerView items: the first item gets startSpacing on its
 * leading edge, the last gets it on its trailing edge, and every other side gets endSpacing. The
 * sides are mirrored for right-to-left layouts.
 */
package app.widget2;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.util4.ViewUtils;

public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int startSpacing;
    private final int endSpacing;

    public ItemSpacingDecoration(int startSpacing, int endSpacing) {
        this.startSpacing = startSpacing;
        this.endSpacing = endSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        // With no adapter the count is -1, so count - 1 is -2 and never matches a position.
        // Example: 3 items, start 16, end 8 gives position 0 left 16 and right 8, position 2 left
        // 8 and right 16, and position 1 is 8/8. A single item takes the first branch.
        int count = parent.getAdapter() == null ? -1 : parent.getAdapter().getItemCount();
        if (position == 0) {
            outRect.left = startSpacing;
            outRect.right = endSpacing;
        } else if (position == count - 1) {
            outRect.left = endSpacing;
            outRect.right = startSpacing;
        } else {
            outRect.right = outRect.left = endSpacing;
        }
        // Swapping after the branches keeps the outer edges on startSpacing when the layout runs
        // right to left.
        if (ViewUtils.isRtl(parent)) {
            int temp = outRect.left;
            outRect.left = outRect.right;
            outRect.right = temp;
        }
    }
}
