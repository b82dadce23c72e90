/*
 * Reaches a drop-down list's hover state from outside the library's package: the resolve of a
 * hover clears the list's pending resolve runnable, then refreshes its drawable state.
 */
package androidx.appcompat.widget;

import android.view.View;

public final class DropDownListState {

    private DropDownListState() {
    }

    public static void resolveHover(View list) {
        DropDownListView listView = (DropDownListView) list;
        listView.mResolveHoverRunnable = null;
        listView.drawableStateChanged();
    }
}
