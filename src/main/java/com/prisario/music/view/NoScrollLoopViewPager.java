/*
 * A LoopViewPager that never intercepts touches from its children. While noScroll is set, it also
 * ignores touches sent to it directly, so swipes cannot page it.
 */
package com.prisario.music.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.prisario.music.view.viewpager.LoopViewPager;

public class NoScrollLoopViewPager extends LoopViewPager {
    public boolean noScroll = false;

    public NoScrollLoopViewPager(Context context) {
        super(context);
    }

    public NoScrollLoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Returning false consumes nothing, so the pager does not react to the gesture.
        if (noScroll)
            return false;
        else
            return super.onTouchEvent(event);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        // Always false, whatever noScroll is set to, so children always receive the gesture first.
        return false;
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

}
