/*
 * Told by a SingleSelectGroup when one of its members is chosen: the group, the chosen view and
 * its index. onBeforeSelect is the older group's question whether the listener takes the choice
 * over itself; the group in this tree does not ask it.
 */
package listener;

import android.view.View;
import android.view.ViewGroup;

public interface OnSingleSelectListener {
    boolean onBeforeSelect(ViewGroup group, View view, int index);

    void onSelected(ViewGroup group, View view, int index);
}
