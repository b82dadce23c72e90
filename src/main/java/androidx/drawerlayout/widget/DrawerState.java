/*
 * Reaches the drawer layout's own lookups from outside its package: the drawer on one edge
 * (gravity 3 left, 5 right), the one-time cancel of touches already sent to the children, and the
 * drag callback's checks and updates of a drawer (is it one, its edge, its offset, the drag state).
 */
package androidx.drawerlayout.widget;

import android.view.View;

public final class DrawerState {

    private DrawerState() {
    }

    public static View findDrawer(DrawerLayout layout, int gravity) {
        return layout.findDrawerWithGravity(gravity);
    }

    public static void cancelChildViewTouch(DrawerLayout layout) {
        layout.cancelChildViewTouch();
    }

    public static boolean isDrawerView(DrawerLayout layout, View child) {
        return layout.isDrawerView(child);
    }

    public static boolean checkGravity(DrawerLayout layout, View drawer, int gravity) {
        return layout.checkDrawerViewAbsoluteGravity(drawer, gravity);
    }

    public static void updateDrawerState(DrawerLayout layout, int state, View activeDrawer) {
        layout.updateDrawerState(state, activeDrawer);
    }

    public static void setDrawerViewOffset(DrawerLayout layout, View drawer, float slideOffset) {
        layout.setDrawerViewOffset(drawer, slideOffset);
    }
}
