/*
 * Drag callback that refuses every drag, so an AppBarLayout using it cannot be dragged.
 */
package app.appbar;

import com.google.android.material.appbar.AppBarLayout;

public class NoDragCallback extends AppBarLayout.Behavior.DragCallback {

    @Override
    public boolean canDrag(AppBarLayout appBarLayout) {
        return false;
    }
}
