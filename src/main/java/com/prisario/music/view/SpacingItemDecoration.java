/*
 * Spaces the items of a grid. Built with a span count, items from startPosition on get margin on
 * the outer left and right of the grid and half of padding on every side they share with another
 * item or row; built with one spacing, every item gets half of it on each side, so neighbours sit
 * a full spacing apart, with the span taken from the grid layout. Items before startPosition (the
 * headers) get no offsets. In right-to-left layouts the columns run from the right.
 */
package com.prisario.music.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int margin;
    private final int padding;
    private int startPosition;

    public SpacingItemDecoration(int spacing) {
        this(0, spacing / 2, spacing);
    }

    public SpacingItemDecoration(int spanCount, int margin, int padding) {
        this.spanCount = spanCount;
        this.margin = margin;
        this.padding = padding;
    }

    /**
     * Number of leading items (headers) left without offsets.
     */
    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || position < startPosition) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int span = spanCount;
        if (span <= 0) {
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            span = layoutManager instanceof GridLayoutManager ? ((GridLayoutManager) layoutManager).getSpanCount() : 1;
        }
        int column = (position - startPosition) % span;
        int half = padding / 2;
        int left = column == 0 ? margin : half;
        int right = column == span - 1 ? margin : half;
        if (parent.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            outRect.set(right, half, left, half);
        } else {
            outRect.set(left, half, right, half);
        }
    }
}
