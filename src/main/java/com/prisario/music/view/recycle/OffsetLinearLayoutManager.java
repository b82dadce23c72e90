/*
 * A LinearLayoutManager that reports a vertical scroll offset from heights it caches itself, and
 * tolerates IndexOutOfBoundsException while laying out. onLayoutCompleted records the height of
 * each attached item by its adapter position, and computeVerticalScrollOffset adds those heights
 * for the positions before the first visible one to how far that item is scrolled off the top.
 */
package com.prisario.music.view.recycle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView.Recycler;
import androidx.recyclerview.widget.RecyclerView.State;

import java.util.HashMap;

public class OffsetLinearLayoutManager extends LinearLayoutManager {
    public OffsetLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public OffsetLinearLayoutManager(int orientation, boolean reverseLayout) {
        super(null, orientation, reverseLayout);
    }

    @Override
    public final int computeVerticalScrollOffset(State state) {
        // With no children attached, the offset is 0; e.g. firstPos 3, first view y -12, stored
        // heights 50, 50 and 60 give 12+160=172.
        int result = 0;
        HashMap<Integer, Integer> heightMap = childHeights;
        if (getChildCount() != 0) {
            try {
                int firstPos = findFirstVisibleItemPosition();
                View v = findViewByPosition(firstPos);
                result = -(int) v.getY();
                for (int i = 0; i < firstPos; i++) {
                    result += heightMap.get(i) == null ? 0 : heightMap.get(i);
                }
            } catch (Exception e) {
                // A null view or any other exception gives 0 rather than propagating to the scroll
                // bar code.
                result = 0;
            }
        }
        return result;
    }

    /**
     * Not final, unlike the grid variant, so it can be replaced; the offset then sums whatever map
     * is held at that moment.
     */
    public HashMap<Integer, Integer> childHeights = new HashMap<>();

    @Override
    public final void onLayoutCompleted(State state) {
        super.onLayoutCompleted(state);
        for (int i = 0, c = getChildCount(); i < c; i++) {
            View v = getChildAt(i);
            // Overwrites by adapter position after every layout; stale keys are never removed.
            childHeights.put(getPosition(v), v.getHeight());
        }
    }

    @Override
    public final void onLayoutChildren(Recycler recycler, State state) {
        try {
            // Only IndexOutOfBoundsException is absorbed; other exceptions still propagate.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

}
