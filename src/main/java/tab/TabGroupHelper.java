/*
 * Keeps one of a group of tab views selected. bind takes the tab views out of a container by id,
 * in order; a tap on tab i asks the listener, and when it accepts the tap, tab i becomes the
 * selected one. setSelectedIndex selects a tab without asking.
 */
package tab;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public final class TabGroupHelper {

    public interface OnTabClickListener {
        /** Returns true to select the tapped tab. */
        boolean onTabClick(View tab, int index);
    }

    private final List<View> tabs = new ArrayList<>();
    private OnTabClickListener listener;

    public void bind(View container, int... tabIds) {
        tabs.clear();
        for (int i = 0; i < tabIds.length; i++) {
            View tab = container.findViewById(tabIds[i]);
            tabs.add(tab);
            final int index = i;
            tab.setOnClickListener(v -> {
                if (listener != null && listener.onTabClick(v, index)) {
                    setSelectedIndex(index);
                }
            });
        }
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedIndex(int index) {
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setSelected(i == index);
        }
    }
}
