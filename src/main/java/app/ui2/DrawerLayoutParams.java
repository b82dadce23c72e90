/*
 * Margin layout parameters for DrawerLayout children, carrying per-drawer state such as gravity,
 * slide offset and the peeking flag, which DrawerDragCallback and TaskRunnable read and update.
 */
package app.ui2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class DrawerLayoutParams extends ViewGroup.MarginLayoutParams {
    public boolean isPeeking;
    public int gravity;
    public int openState;
    public float slideOffset;

    public DrawerLayoutParams(Context context, AttributeSet attrSet) {
        super(context, attrSet);
    }

    public DrawerLayoutParams(ViewGroup.LayoutParams src) {
        super(src);
    }

    public DrawerLayoutParams(ViewGroup.MarginLayoutParams src) {
        super(src);
    }

    /**
     * Height -1 is MATCH_PARENT, so the drawer fills the parent vertically at the given width.
     */
    public DrawerLayoutParams(int width) {
        super(width, -1);
        gravity = 0;
    }
}
