/*
 * Adds spacing around grid RecyclerView items, skipping a leading run of header items and halving
 * inner side gaps so edge columns keep the full margin.
 */
package app.music.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class GridSpacingDecoration extends RecyclerView.ItemDecoration
{
    public int headerCount;
    public int spanCount;
    public  int bottom;
    public int top;
    public int right;
    public int left;

    @Override
    public void getItemOffsets(final Rect rect, final View view, final RecyclerView recyclerView, final RecyclerView.State state) {
        final int left = this.left;
        final int right = this.right;
        super.getItemOffsets(rect, view, recyclerView, state);
        final int position = recyclerView.getChildAdapterPosition(view);
        final int headerCount = this.headerCount;
        // With headerCount 0 no position qualifies, so every item gets spacing.
        if (position <= headerCount - 1) {
            // header rows get no spacing
            rect.top = 0;
            rect.left = 0;
            rect.right = 0;
            rect.bottom = 0;
        }
        else {
            rect.top = this.top;
            rect.bottom = this.bottom;
            final int spanCount = this.spanCount;
            // Columns count from the first non-header item: with headerCount 1 and spanCount 3,
            // position 5 gives (5-1)%3 = 1, a middle column with half gaps on both sides. A
            // spanCount of 0 makes this modulo throw.
            final int column = (position - headerCount) % spanCount;
            if (column == 0) {
                rect.left = left;
                rect.right = right / 2;
            }
            else if (column == spanCount - 1) {
                rect.left = left / 2;
                rect.right = right;
            }
            else {
                rect.left = left / 2;
                rect.right = right / 2;
            }
        }
    }
}
