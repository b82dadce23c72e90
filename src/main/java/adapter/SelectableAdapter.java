/*
 * Adds toggle selection to a filterable list adapter. A tap adds the item to selectedItems or
 * removes it, and each item or full refresh reports the new count to the listener if one is set.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;

import java.util.LinkedHashSet;
import java.util.Set;

public abstract class SelectableAdapter extends FilterableListAdapter {
    /**
     * Insertion-ordered and duplicate-free, so items come back in the order they were selected.
     */
    protected final Set selectedItems = new LinkedHashSet<>();
    protected SelectionListener listener;

    public SelectableAdapter(LayoutInflater inflater) {
        super(inflater);
    }

    public Set getSelectedItems() {
        // Returns the live set, not a copy; changes made through it alter the selection.
        return selectedItems;
    }

    public int getSelectedCount() {
        return selectedItems.size();
    }

    public boolean isSelected(Object item) {
        return selectedItems.contains(item);
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void refreshState() {
        super.refreshState();
        if (listener != null) listener.onSelectionCountChanged(getSelectedCount());
    }

    @Override
    public void refreshItem(int position) {
        super.refreshItem(position);
        if (listener != null) listener.onSelectionCountChanged(getSelectedCount());
    }

    @Override
    protected void onItemClick(Object item, View view, int position) {
        // remove returns false when the item was not selected, so one call either deselects it or
        // falls through to selecting it.
        if (!selectedItems.remove(item)) {
            selectedItems.add(item);
        }
        refreshItem(position);
        super.onItemClick(item, view, position);
    }
}
