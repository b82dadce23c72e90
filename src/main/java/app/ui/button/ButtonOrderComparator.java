/*
 * Sort key for the buttons of one toggle group. Boolean.compareTo puts false before true, so
 * checked and pressed buttons sort last, and remaining ties fall back to each button's position
 * among the group's children.
 */
package app.ui.button;

import android.view.ViewGroup;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

import java.util.Comparator;

// orders buttons: unchecked before checked, unpressed before pressed, then by child index
public final class ButtonOrderComparator implements Comparator {

    public final MaterialButtonToggleGroup toggleGroup;

    public ButtonOrderComparator(MaterialButtonToggleGroup group) {
        this.toggleGroup = group;
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        // Passing anything other than a MaterialButton fails with ClassCastException here.
        MaterialButton btnA = (MaterialButton) lhs;
        MaterialButton btnB = (MaterialButton) rhs;
        int checkedCmp = Boolean.valueOf(btnA.isChecked()).compareTo(Boolean.valueOf(btnB.isChecked()));
        if (checkedCmp != 0) {
            return checkedCmp;
        }
        int pressedCmp = Boolean.valueOf(btnA.isPressed()).compareTo(Boolean.valueOf(btnB.isPressed()));
        if (pressedCmp != 0) {
            return pressedCmp;
        }
        ViewGroup group = this.toggleGroup;
        // indexOfChild gives -1 for a button outside this group, so such a button sorts before
        // every child.
        return Integer.valueOf(group.indexOfChild(btnA)).compareTo(Integer.valueOf(group.indexOfChild(btnB)));
    }
}
