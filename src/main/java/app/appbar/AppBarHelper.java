/*
 * Locates and reconfigures the app bar inside a CoordinatorLayout. findAppBarLayout climbs from a
 * view to its nearest CoordinatorLayout ancestor and returns that layout's first AppBarLayout
 * child. setDragEnabled walks the layout's direct children and switches dragging on or off through
 * their behaviors, using NoDragCallback to block AppBarLayout drags.
 */
package app.appbar;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.prisario.music.view.behavior.DragViewBehavior;
import com.prisario.music.view.behavior.FixScrollingFooterBehavior;

public abstract class AppBarHelper {

    /**
     * Returns null when no CoordinatorLayout is found within ten ancestors, or when that layout
     * has no direct AppBarLayout child. The view itself is never tested, since the search starts
     * at its parent.
     */
    public static AppBarLayout findAppBarLayout(View view) {
        // 找到最近的CoordinatorLayout
        ViewGroup parent = null;
        ViewParent parentObj = view.getParent();
        for (int count = 0; count < 10 && null != parentObj; count++) {
            if (parentObj instanceof CoordinatorLayout) {
                parent = (CoordinatorLayout) parentObj;
                break;
            }
            parentObj = parentObj.getParent();
        }

        // 找到其中的AppBarLayout
        if (null != parent) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                View childView = parent.getChildAt(i);
                if (childView instanceof AppBarLayout) {
                    return (AppBarLayout) childView;
                }
            }
        }
        return null;
    }

    public static void setDragEnabled(final CoordinatorLayout coordinatorLayout, final boolean enable) {
        if (null == coordinatorLayout) {
            return;
        }
        // The work is posted to the layout's queue, so it runs after this call returns and sees
        // the children as they are at that time.
        coordinatorLayout.post(() -> {
            View childView;
            CoordinatorLayout.LayoutParams layoutParams;
            CoordinatorLayout.Behavior<?> behavior;
            for (int i = 0; i < coordinatorLayout.getChildCount(); i++) {
                childView = coordinatorLayout.getChildAt(i);
                // Each direct child's params are cast to CoordinatorLayout.LayoutParams, so a
                // child carrying any other params type would throw here.
                layoutParams = (CoordinatorLayout.LayoutParams) childView.getLayoutParams();
                behavior = layoutParams.getBehavior();
                if (behavior instanceof AppBarLayout.Behavior) {
                    // 可拖动的 AppBarLayout Behavior
                    AppBarLayout.Behavior abl = (AppBarLayout.Behavior) behavior;
                    // A null callback leaves the behavior's default drag handling, while a
                    // NoDragCallback answers false to every drag check.
                    abl.setDragCallback(enable ? null : new NoDragCallback());
                } else if (behavior instanceof DragViewBehavior) {
                    DragViewBehavior dragViewBehavior = (DragViewBehavior) behavior;
                    dragViewBehavior.setDragEnable(enable);
                } else if (behavior instanceof FixScrollingFooterBehavior) {
                    FixScrollingFooterBehavior dragViewBehavior = (FixScrollingFooterBehavior) behavior;
                    dragViewBehavior.setDragEnable(enable);
                } else if (behavior instanceof AppBarLayout.ScrollingViewBehavior) {
                    // toolbar 的位移 behavior，需要设置个不使用原控件的位移替代
                    DragViewBehavior dragViewBehavior = new DragViewBehavior();
                    dragViewBehavior.setDragEnable(enable);
                    // Once swapped in, the child holds a DragViewBehavior, so later calls take the
                    // DragViewBehavior branch and only toggle it rather than replacing it again.
                    layoutParams.setBehavior(dragViewBehavior);
                }
                // Disabling also sets every AppBarLayout child fully expanded without animation,
                // so it is left open while drags are blocked.
                if (!enable && childView instanceof AppBarLayout) {
                    ((AppBarLayout) childView).setExpanded(true, false);
                }
            }
        });
    }
}
