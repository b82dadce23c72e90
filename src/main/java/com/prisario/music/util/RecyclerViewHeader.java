/*
 * A RelativeLayout that keeps its own copy of the requested visibility. setVisibility stores the
 * value and passes it on only while visibility is not locked. getVisibility returns the stored
 * value, so callers see what was requested even when the real view state was left unchanged. While
 * the header is not expanded, touch handling and layout go to RelativeLayout.
 */
package com.prisario.music.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

@Deprecated
public class RecyclerViewHeader extends RelativeLayout {
    /**
     * Starts as VISIBLE, matching a new view, so getVisibility is correct before any setVisibility
     * call.
     */
    private int visibility = View.VISIBLE;
    /**
     * While true, setVisibility only records the value and leaves the view's real visibility as it
     * is.
     */
    private boolean visibilityLocked = false;
    private boolean touchBlocked;
    private boolean expanded;

    public RecyclerViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Final, so a subclass cannot report anything other than the stored value.
     */
    @Override
    public final int getVisibility() {
        return visibility;
    }

    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed && expanded) {
            if (getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
                int margins = params.topMargin + params.bottomMargin + params.leftMargin + params.rightMargin;
            }
            getHeight();
            getWidth();
            throw null;
        }
    }

    @Override
    public final void setVisibility(int visibility) {
        this.visibility = visibility;
        if (!visibilityLocked) {
            super.setVisibility(this.visibility);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (expanded) {
            throw null;
        }
        touchBlocked = false;
        if (touchBlocked && ev.getAction() == MotionEvent.ACTION_MOVE) {
            throw null;
        }
        return touchBlocked || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchBlocked) {
            throw null;
        }
        return super.onTouchEvent(event);
    }

}
