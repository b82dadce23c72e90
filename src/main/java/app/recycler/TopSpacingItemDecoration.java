/*
 * Adds a top offset of spacing above the item at adapter position 0, leaving every other item's
 * offsets as super set them.
 */
package app.recycler;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 在第一个条目上添加顶部间距
 */
public class TopSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public TopSpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Nothing is added until a layout manager is attached.
        if (parent.getLayoutManager() == null) {
            return;
        }

        if (spacing != 0 && parent.getChildAdapterPosition(view) == 0) {
            outRect.top = spacing;
        }
    }
}
