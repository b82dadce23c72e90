/*
 * Finds which laid-out child of a RecyclerView covers the parent's horizontal or vertical
 * midpoint, comparing on-screen positions. The find methods return the child view and the position
 * methods its adapter position; all scan children in child order and stop at the first child whose
 * span contains the midpoint, as decided by the two isChildAt methods.
 */
package app.recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerCenterUtils {

    public static View findChildAtCenterX(RecyclerView parent) {
        int childCount = parent.getChildCount();
        if (childCount <= 0) {
            return null;
        }

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (isChildAtCenterX(parent, child)) {
                return child;
            }
        }
        return null;
    }

    /**
     * Returns childCount when no child covers the midpoint, which is 0 when the parent has no
     * children.
     */
    public static int getCenterXChildPosition(RecyclerView parent) {
        int childCount = parent.getChildCount();
        if (childCount <= 0) {
            return childCount;
        }

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (isChildAtCenterX(parent, child)) {
                return parent.getChildAdapterPosition(child);
            }
        }
        return childCount;
    }

    public static View findChildAtCenterY(RecyclerView parent) {
        int childCount = parent.getChildCount();
        if (childCount <= 0) {
            return null;
        }

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (isChildAtCenterY(parent, child)) {
                return child;
            }
        }
        return null;
    }

    public static int getCenterYChildPosition(RecyclerView parent) {
        int childCount = parent.getChildCount();
        if (childCount <= 0) {
            return childCount;
        }

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (isChildAtCenterY(parent, child)) {
                return parent.getChildAdapterPosition(child);
            }
        }
        return childCount;
    }

    public static boolean isChildAtCenterX(RecyclerView parent, View child) {
        int childCount = parent.getChildCount();
        final int[] parentLocation = new int[2];
        final int[] childLocation = new int[2];
        parent.getLocationOnScreen(parentLocation);
        // Midpoint in screen coordinates: a parent at x 0 and 1080 wide gives 540, which a child
        // at 400 and 200 wide covers since 400 <= 540 <= 600.
        int centerX = parentLocation[0] + parent.getWidth() / 2;
        if (childCount > 0) {
            child.getLocationOnScreen(childLocation);
            // Both ends are inclusive, so a child ending exactly on the midpoint matches; when two
            // children touch there, whichever comes first in child order is returned by the find
            // methods.
            if (childLocation[0] <= centerX && (childLocation[0] + child.getWidth() >= centerX)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isChildAtCenterY(RecyclerView parent, View child) {
        int childCount = parent.getChildCount();
        final int[] parentLocation = new int[2];
        final int[] childLocation = new int[2];
        parent.getLocationOnScreen(parentLocation);
        // Same test on the vertical axis, using screen y and height.
        int centerY = parentLocation[1] + parent.getHeight() / 2;
        if (childCount > 0) {
            child.getLocationOnScreen(childLocation);
            if (childLocation[1] <= centerY && (childLocation[1] + child.getHeight() >= centerY)) {
                return true;
            }
        }
        return false;
    }
}
