/*
 * Extends the scrolling-view behavior so that each time the AppBarLayout it depends on moves, the
 * child's bottom padding is set to the part of the app bar's scroll range not yet scrolled away.
 * Touch interception returns false on every path.
 */
package com.prisario.music.view.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Keep;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

@Keep
public class FixScrollingFooterBehavior extends AppBarLayout.ScrollingViewBehavior {

    private boolean mDragEnable;

    public FixScrollingFooterBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixScrollingFooterBehavior() {
        super();
    }

    public void setDragEnable(boolean dragEnable) {
        mDragEnable = dragEnable;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // The superclass repositions the child first; its result is kept and only raised to true
        // when the padding changes.
        boolean ret = super.onDependentViewChanged(parent, child, dependency);
        if (dependency instanceof AppBarLayout) {
            AppBarLayout appbar = (AppBarLayout) dependency;
            int ab = appbar.getTotalScrollRange();
            // getTop runs from 0 when expanded down to minus the scroll range when collapsed. With
            // a range of 200 and a top of -50 the padding becomes 150, and it is 0 once fully
            // collapsed.
            int abBottom = ab + appbar.getTop();
            // Skipping an unchanged value avoids a setPadding call, and the relayout it requests,
            // on every dependency callback.
            if (abBottom != child.getPaddingBottom()) {
                child.setPadding(child.getPaddingLeft(), child.getPaddingTop(), child.getPaddingRight(), abBottom);
                ret = true;
            }
        }
        return ret;
    }

    @Override
    public boolean onInterceptTouchEvent(final CoordinatorLayout parent, final View child, final MotionEvent ev) {
        if (!mDragEnable) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    return false;
            }
        }
        return false;
    }


}
