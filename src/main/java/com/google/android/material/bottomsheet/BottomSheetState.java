/*
 * Reaches a bottom sheet's drag helper and state from outside its package, and sets the state
 * without starting another settle, for the runnable that settles the sheet.
 */
package com.google.android.material.bottomsheet;

import androidx.customview.widget.ViewDragHelper;

public final class BottomSheetState {

    private BottomSheetState() {
    }

    public static ViewDragHelper dragHelper(BottomSheetBehavior behavior) {
        return behavior.viewDragHelper;
    }

    public static int state(BottomSheetBehavior behavior) {
        return behavior.state;
    }

    public static void setStateInternal(BottomSheetBehavior behavior, int state) {
        behavior.setStateInternal(state);
    }
}
