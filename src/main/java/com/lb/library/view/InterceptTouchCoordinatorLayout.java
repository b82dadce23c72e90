/*
 * A CoordinatorLayout whose touch handling can be switched off at runtime. While the flag is set,
 * it neither intercepts nor consumes touch events, so gestures go to its children and are not
 * handled by the layout itself.
 */
package com.lb.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class InterceptTouchCoordinatorLayout extends CoordinatorLayout {
    /**
     * Starts false, so the layout behaves as a plain CoordinatorLayout until
     * setInterceptTouchEvent(true) is called.
     */
    private boolean intercept = false;

    public InterceptTouchCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptTouchCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (this.intercept) {
            // Returning false leaves every event of the gesture with the child views.
            return false;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.intercept) {
            // The layout does not consume the event, so it goes back up to the parent.
            return false;
        }
        return super.onTouchEvent(event);
    }

    public void setInterceptTouchEvent(boolean need) {
        this.intercept = need;
    }
}
