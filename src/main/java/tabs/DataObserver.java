/*
 * Watches a pager's adapter for TabManager (kind 0): any change to its items rebuilds the tabs.
 */
package tabs;

import androidx.recyclerview.widget.RecyclerView;

import app.db.TabManager;

/**
 * Rebuilds the tabs of a TabManager whenever the pager adapter it watches reports any change.
 * Every callback, whatever its range or payload, does the same thing: it casts owner to TabManager
 * and calls populateTabs, so the tabs are rebuilt from the current items rather than patched range
 * by range.
 */
public final class DataObserver extends RecyclerView.AdapterDataObserver {
    public final int kind;
    /**
     * Must be a TabManager, or each callback throws ClassCastException.
     */
    public final Object owner;

    public DataObserver(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onChanged() {
        ((TabManager) owner).populateTabs();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        ((TabManager) owner).populateTabs();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
        ((TabManager) owner).populateTabs();
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        ((TabManager) owner).populateTabs();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        ((TabManager) owner).populateTabs();
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        ((TabManager) owner).populateTabs();
    }
}
