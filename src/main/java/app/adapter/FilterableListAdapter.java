/*
 * Base of the song and folder lists of the song picker: sourceItems holds everything loaded and
 * items the entries that match filterText (through matches). setSourceList replaces the loaded
 * list and filters it again; onItemsChanged tells a subclass that items was refilled.
 * getRowHeight gives the height of a row of a view type, the figure a scroll index works with.
 */
package app.adapter;

import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.List;

public abstract class FilterableListAdapter extends BaseListAdapter {
    public List sourceItems;
    /**
     * Lower-case search text; empty shows every source item.
     */
    public String filterText = "";

    public FilterableListAdapter(LayoutInflater inflater) {
        super(inflater);
        items = new ArrayList();
    }

    public abstract int getRowHeight(int itemType);

    public abstract boolean matches(Object item, String query);

    public void onItemsChanged() {
    }

    public void setSourceList(List list) {
        sourceItems = list;
        items.clear();
        if (list != null) {
            for (Object item : list) {
                if (matches(item, filterText)) {
                    items.add(item);
                }
            }
        }
        notifyDataSetChanged();
        onItemsChanged();
    }
}
