/*
 * Reaches the drawer layout's own lookups from outside its package: the drawer on one edge
 * (gravity 3 left, 5 right) and the one-time cancel of touches already sent to the children.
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
}
