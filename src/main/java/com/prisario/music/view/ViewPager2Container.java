/*
 * Lets a horizontal drag pass from an inner ViewPager2 to this container once the pager is already
 * at its first or last page. ACTION_DOWN records where the touch started, clears the direction
 * lock and caches the first child if it is a ViewPager2. ACTION_MOVE then decides, at most once
 * per gesture, whether to intercept. It intercepts only when the first move that is more
 * horizontal than vertical points past an edge the pager's RecyclerView cannot scroll beyond.
 */
package com.prisario.music.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

public class ViewPager2Container extends FrameLayout {

    public ViewPager2 viewPager;
    public float touchDownX;
    public float touchDownY;
    public boolean directionLocked = false;

    public ViewPager2Container(Context context) {
        super(context);
    }

    public ViewPager2Container(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = ev.getX();
                touchDownY = ev.getY();
                directionLocked = false;// 每次按下重置标志
                // 尝试获取子ViewPager2
                if (viewPager == null && getChildAt(0) instanceof ViewPager2) {
                    viewPager = (ViewPager2) getChildAt(0);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                float deltaX = ev.getX() - touchDownX;
                float deltaY = ev.getY() - touchDownY;
                // 当X方向滑动距离大于Y方向且尚未锁定方向
                if (!directionLocked && Math.abs(deltaX) > Math.abs(deltaY)) {
                    // The lock is set on the first horizontal move whether or not an edge is
                    // reached, so a gesture that starts between pages is never reconsidered later.
                    directionLocked = true;
                    if (viewPager != null) {
                        // 判断到达边界且继续滑动
                        RecyclerView recyclerView = (RecyclerView) viewPager.getChildAt(0);
                        // A positive deltaX is a rightward drag. On the first page
                        // canScrollHorizontally(-1) is false, so a deltaX of 30 there sets
                        // isAtStart.
                        boolean isAtStart = deltaX > 0 && !recyclerView.canScrollHorizontally(-1);
                        boolean isAtEnd = deltaX < 0 && !recyclerView.canScrollHorizontally(1);
                        if (isAtStart || isAtEnd) {
                            getParent().requestDisallowInterceptTouchEvent(true);
                            return true; // 拦截事件
                        }
                    }
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
