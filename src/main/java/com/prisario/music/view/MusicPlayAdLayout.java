/*
 * A square-cornered frame that measures how long it has been visible since its children last
 * changed. Each visible stretch is timed with SystemClock.elapsedRealtime, and adding or removing
 * a child clears the total.
 */
package com.prisario.music.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.prisario.music.view.square.SquareCornerFrameLayout;

public class MusicPlayAdLayout extends SquareCornerFrameLayout implements ViewGroup.OnHierarchyChangeListener {

    /**
     * Zero means no stretch is being timed; it is set when the view becomes visible and cleared
     * when it stops.
     */
    private long visibleStartTime;
    // Visible time accumulated since the last child change
    private long visibleDuration;

    public MusicPlayAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnHierarchyChangeListener(this);
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        visibleDuration = 0;
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
        visibleDuration = 0;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.VISIBLE) {
            // Only the first VISIBLE report starts the clock, so repeated reports do not move the
            // start.
            if (0 == visibleStartTime) {
                visibleStartTime = SystemClock.elapsedRealtime();
            }
        } else if (visibleStartTime > 0) {
            // For example, visible at 1000 ms and hidden at 4000 ms adds 3000. A child change
            // during a stretch clears the total but keeps the start, so the whole stretch is still
            // counted when it ends.
            visibleDuration += (SystemClock.elapsedRealtime() - visibleStartTime);
            visibleStartTime = 0;
        }
    }

}
