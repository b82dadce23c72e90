/*
 * Acts as the DragHelper callback for one side of a DrawerLayout. It decides which drawer view may
 * be captured and keeps movement horizontal, between fully hidden and fully shown. It turns
 * position into a slide offset and settles the drawer open or closed on release. dragHelper is
 * assigned after construction and must be set before u, x, z or the type-0 peek task use it.
 */
package app.ui2;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.drawerlayout.widget.DrawerState;

import com.google.android.gms.internal.play_billing.l1_2;

import androidx.customview.widget.ViewDragHelper;

public final class DrawerDragCallback extends l1_2 {
    public final TaskRunnable closeRunnable;
    public final int gravity;
    public final DrawerLayout drawerLayout;
    public ViewDragHelper dragHelper;

    public DrawerDragCallback(DrawerLayout drawerLayout, int gravity) {
        this.drawerLayout = drawerLayout;
        this.closeRunnable = new TaskRunnable(0, this);
        this.gravity = gravity;
    }

    /**
     * A view can be captured only if DrawerState.isDrawerView accepts it, it lies on this callback's
     * gravity, and its lock mode is 0.
     */
    @Override
    public final boolean J(int pointerId, View view) {
        return DrawerState.isDrawerView(this.drawerLayout, view) && DrawerState.checkGravity(this.drawerLayout, view, this.gravity) && this.drawerLayout.getDrawerLockMode(view) == 0;
    }

    /**
     * Clamps left between hidden and shown. A 300-wide left drawer stays in [-300, 0]; a right
     * drawer in a 1080-wide parent stays in [780, 1080].
     */
    @Override
    public final int d(View view, int left, int dx) {
        DrawerLayout drawerLayout = this.drawerLayout;
        if (DrawerState.checkGravity(drawerLayout, view, 3)) {
            return Math.max(-view.getWidth(), Math.min(left, 0));
        }
        int parentWidth = drawerLayout.getWidth();
        return Math.max(parentWidth - view.getWidth(), Math.min(left, parentWidth));
    }

    @Override
    public final int e(View view, int top, int dy) {
        return view.getTop();
    }

    @Override
    public final int q(View view) {
        if (DrawerState.isDrawerView(this.drawerLayout, view)) {
            return view.getWidth();
        }
        return 0;
    }

    /**
     * Edge flag bit 1 picks the left (3) drawer, otherwise the right (5) one; the drawer is
     * captured only when its lock mode is 0.
     */
    @Override
    public final void u(int edgeFlags, int pointerId) {
        View drawer;
        DrawerLayout drawerLayout = this.drawerLayout;
        if ((edgeFlags & 1) == 1) {
            drawer = DrawerState.findDrawer(drawerLayout, 3);
        } else {
            drawer = DrawerState.findDrawer(drawerLayout, 5);
        }
        if (drawer != null && drawerLayout.getDrawerLockMode(drawer) == 0) {
            this.dragHelper.captureChildView(drawer, pointerId);
        }
    }

    /**
     * Posts closeRunnable after 160 ms; it is a type-0 TaskRunnable that slides this drawer in to
     * peek.
     */
    @Override
    public final void v() {
        this.drawerLayout.postDelayed(this.closeRunnable, 160L);
    }

    @Override
    public final void w(int pointerId, View view) {
        ((DrawerLayoutParams) view.getLayoutParams()).isPeeking = false;
        View otherDrawer = DrawerState.findDrawer(this.drawerLayout, this.gravity == 3 ? 5 : 3);
        if (otherDrawer != null) {
            this.drawerLayout.closeDrawer(otherDrawer);
        }
    }

    @Override
    public final void x(int state) {
        ViewDragHelper helper = this.dragHelper;
        DrawerState.updateDrawerState(this.drawerLayout, state, helper.getCapturedView());
    }

    /**
     * Turns position into an offset from 0 to 1. Width 300 and left -150 give 0.5 for a left
     * drawer; left 930 in a 1080-wide parent gives 0.5 for a right one. An offset of exactly 0
     * hides the view (4).
     */
    @Override
    public final void y(View view, int left, int top) {
        float offset;
        int width = view.getWidth();
        DrawerLayout drawerLayout = this.drawerLayout;
        if (DrawerState.checkGravity(drawerLayout, view, 3)) {
            offset = (float) (left + width) / width;
        } else {
            offset = (float) (drawerLayout.getWidth() - left) / width;
        }
        DrawerState.setDrawerViewOffset(drawerLayout, view, offset);
        int visibility = 0;
        if (offset == 0.0f) {
            visibility = 4;
        }
        view.setVisibility(visibility);
        drawerLayout.invalidate();
    }

    @Override
    public final void z(View view, float xVelocity, float yVelocity) {
        int finalLeft;
        float slideOffset = ((DrawerLayoutParams) view.getLayoutParams()).slideOffset;
        int width = view.getWidth();
        DrawerLayout drawerLayout = this.drawerLayout;
        if (DrawerState.checkGravity(drawerLayout, view, 3)) {
            // Open when flung right or released past the middle, otherwise close.
            finalLeft = !(xVelocity > 0.0f) && (xVelocity != 0.0f || !(slideOffset > 0.5f)) ? -width : 0;
        } else {
            // A right drawer closes at the parent width and opens at parent width minus its own
            // width, when flung left or released past half.
            finalLeft = drawerLayout.getWidth();
            if (xVelocity < 0.0f || (xVelocity == 0.0f && slideOffset > 0.5f)) {
                finalLeft -= width;
            }
        }
        this.dragHelper.settleCapturedViewAt(finalLeft, view.getTop());
        drawerLayout.invalidate();
    }
}
