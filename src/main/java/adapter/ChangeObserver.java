/*
 * Funnels item insertions and removals into onChanged, so a subclass implements a single method to
 * react to those structural changes.
 */
package adapter;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ChangeObserver extends RecyclerView.AdapterDataObserver {

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        this.onChanged();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        this.onChanged();
    }
}
