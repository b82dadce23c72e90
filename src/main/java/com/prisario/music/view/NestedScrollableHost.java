/*
 * Wraps a single scrollable child inside a ViewPager2 page so that swipes the child can handle are
 * not taken by the pager. On an intercepted down, it asks the ancestors to stop intercepting. Once
 * a move passes the touch slop, it decides by the gesture's main direction and whether the child
 * can still scroll that way, and hands the gesture back when the child cannot. The host never
 * intercepts beyond FrameLayout's default.
 */
package com.prisario.music.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.viewpager2.widget.ViewPager2;

public final class NestedScrollableHost extends FrameLayout {

    public NestedScrollableHost(Context context) {
        super(context);
    }

    public NestedScrollableHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Field initializers run after the FrameLayout constructor, so getContext() is already
     * available here.
     */
    public final int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    public float downX, downY;

    /**
     * Only the first child is considered; any others are ignored.
     */
    private View getChild() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private ViewPager2 getParentViewPager() {
        // 从祖父视图开始向上查找 ViewPager2
        ViewParent parent = getParent().getParent();
        View v = parent instanceof View ? (View) parent : null;
        while (v != null) {
            if (v instanceof ViewPager2) {
                return (ViewPager2) v;
            }
            parent = v.getParent();
            v = parent instanceof View ? (View) parent : null;
        }
        return null;
    }

    /**
     * 检查子视图在指定的滚动方向上是否可以滚动。
     *
     * 此方法根据指定的滚动方向和移动的距离，判断子视图是否还可以继续滚动。
     * 它主要用于判断在用户操作过程中，滚动事件是否应该被处理。
     *
     * @param orientation 滚动的方向，可以是 ViewPager2.ORIENTATION_HORIZONTAL 或 ViewPager2.ORIENTATION_VERTICAL。
     * @param delta 在指定方向上移动的距离，正值表示前进，负值表示后退。
     * @return 如果子视图在给定的方向和距离上可以继续滚动，则返回true；否则，返回false。
     */
    public final boolean canScrollInDirection(int orientation,float delta){
        // 计算需要滚动的方向，如果delta为正，则需要滚动到负方向；如果delta为负，则需要滚动到正方向
        int direction = -(int)Math.signum(delta);
        // For example, delta 25 gives direction -1, so the child is asked whether it can scroll
        // back toward its start. A delta of 0 gives direction 0.
        switch (orientation){
            case ViewPager2.ORIENTATION_VERTICAL:
                // 检查子视图是否可以垂直滚动
                return getChild() != null && getChild().canScrollVertically(direction);
            case ViewPager2.ORIENTATION_HORIZONTAL:
                // 检查子视图是否可以水平滚动
                return getChild() != null && getChild().canScrollHorizontally(direction);
            default:
                // 对于不支持的滚动方向，返回false
                return false;
        }
    }
    // 处理触摸事件，判断是否拦截事件
    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        // 获取父级ViewPager2
        ViewPager2 viewPager2 = getParentViewPager();
        if(viewPager2 != null){
            // 获取ViewPager2的方向（水平或垂直）
            int orientation = viewPager2.getOrientation();
            // 检查子视图在哪个方向可以滚动
            if(canScrollInDirection(orientation,-1f) || canScrollInDirection(orientation,1f)){
                // On down, interception is disallowed first so the pager cannot claim the gesture
                // before its direction is known.
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    downX = event.getX();
                    downY = event.getY();
                    // The request passes up through every ancestor, including the pager.
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    float dx = event.getX() - downX;
                    float dy = event.getY() - downY;
                    boolean ish = orientation == ViewPager2.ORIENTATION_HORIZONTAL;
                    // Movement along the pager's axis is weighted by half. For a horizontal pager
                    // with dx 30 and dy 20, xF is 15 and yF is 20, so the gesture counts as
                    // crossing the pager's axis.
                    float xF = (ish ? .5f : 1f) * Math.abs(dx);
                    float yF = (ish ? 1f : .5f) * Math.abs(dy);
                    // Nothing is decided until one weighted distance passes the slop; until then
                    // the disallow set on down stays in force.
                    if(xF > touchSlop || yF > touchSlop){
                        // A gesture mostly across the pager's axis is released to the ancestors.
                        // One along it stays with the child only while the child can still scroll
                        // in the finger's direction.
                        if(ish == (yF > xF)){
                            getParent().requestDisallowInterceptTouchEvent(false);
                        }else if (canScrollInDirection(orientation,ish ? dx : dy)){
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }else{
                            getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
            }
        }
        // Only the parent's intercept permission is changed; the host itself intercepts exactly as
        // a FrameLayout would.
        return super.onInterceptTouchEvent(event);
    }

}
