/*
 * Reaches a header behaviour's fling steps from outside its package: the scroller of the running
 * fling, moving the header to an offset, and the end of the fling (for an app bar: snapping to a
 * child and, when it lifts on scroll, setting its lifted state).
 */
package com.google.android.material.appbar;

import android.view.View;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public final class HeaderFling {

    private HeaderFling() {
    }

    public static OverScroller scroller(Object behavior) {
        return ((HeaderBehavior) behavior).scroller;
    }

    public static void setOffset(Object behavior, CoordinatorLayout parent, View header, int offset) {
        ((HeaderBehavior) behavior).setHeaderTopBottomOffset(parent, header, offset);
    }

    public static void finish(Object behavior, CoordinatorLayout parent, View header) {
        ((HeaderBehavior) behavior).onFlingFinished(parent, header);
    }
}
