/*
 * Stand-in for the side sheet behaviour of the material library (newer than the material on the
 * class path), with the members its settling tracker reads under their R8 names: the drag helper
 * (i), the state (h_2, 2 = settling) and the state setter f.
 */
package com.google.android.material.sidesheet;

import androidx.customview.widget.ViewDragHelper;

public class SideSheetBehavior {
    public ViewDragHelper i;
    public int h_2;

    public void f(int state) {
        h_2 = state;
    }
}
