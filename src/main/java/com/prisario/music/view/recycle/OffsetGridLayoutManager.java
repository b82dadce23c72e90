/*
 * A GridLayoutManager that reports a vertical scroll offset built from cached item heights, and
 * survives IndexOutOfBoundsException during layout. Each finished layout writes the heights of the
 * laid-out items, by adapter position, into childHeights, and computeVerticalScrollOffset reads
 * them back to sum the height of the rows above the first visible item.
 */
package com.prisario.music.view.recycle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView.Recycler;
import androidx.recyclerview.widget.RecyclerView.State;

import java.util.HashMap;

public class OffsetGridLayoutManager extends GridLayoutManager {

    public OffsetGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public final int computeVerticalScrollOffset(State state) {
        // Offset is how far the first visible view sits above the top, plus the stored heights of
        // the items that start a row among positions 0 to firstPos-1, with missing keys counting
        // 0; e.g. two spans, firstPos 4, y -30, heights 100 each gives 30+200=230.
        int result = 0;
        HashMap<Integer, Integer> heightMap = childHeights;
        if (getChildCount() != 0) {
            try {
                int firstPos = findFirstVisibleItemPosition();
                View v = findViewByPosition(firstPos);
                result = -(int) v.getY();
                for (int i = 0; i < firstPos; i++) {
                    if (getSpanSizeLookup().getSpanIndex(i, getSpanCount()) == 0) {
                        result += heightMap.get(i) == null ? 0 : heightMap.get(i);
                    }
                }
            } catch (Exception e) {
                // Any failure, such as findViewByPosition returning null for NO_POSITION, reports
                // 0 instead of throwing.
                result = 0;
            }
        }
        return result;
    }

    public final HashMap<Integer, Integer> childHeights = new HashMap<>();

    @Override
    public final void onLayoutCompleted(State state) {
        super.onLayoutCompleted(state);
        for (int i = 0, c = getChildCount(); i < c; i++) {
            View view = getChildAt(i);
            // Keys are adapter positions; positions not laid out again keep their earlier values.
            childHeights.put(getPosition(view), view.getHeight());
        }
    }

    @Override
    public final void onLayoutChildren(Recycler recycler, State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // The exception is printed and swallowed, so that layout pass ends early instead of
            // crashing the app.
            e.printStackTrace();
        }
    }

}
