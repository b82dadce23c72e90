/*
 * Keeps the standard AppBarLayout scrolling-view layout for its child, while touch interception
 * returns false on every path. So this behavior never takes a touch stream over from the
 * CoordinatorLayout.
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
public class DragViewBehavior extends AppBarLayout.ScrollingViewBehavior {

    private boolean mDragEnable;

    public DragViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragViewBehavior() {
        super();
    }

    public void setDragEnable(boolean dragEnable) {
        mDragEnable = dragEnable;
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
