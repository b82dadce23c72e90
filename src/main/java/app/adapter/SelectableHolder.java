/*
 * Base holder for selectable list cells: the subclass keeps the bound item in tag, and any click
 * on the root view reports that item and the current adapter position to
 * BaseListAdapter.onItemClick.
 */
package app.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class SelectableHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final BaseListAdapter listener;
    public Object tag;

    public abstract void updateSelectionState();

    public abstract void bindItem(Object item);

    public SelectableHolder(BaseListAdapter baseListAdapter, View view) {
        super(view);
        this.listener = baseListAdapter;
        view.setOnClickListener(this);
    }

    public void onClick(View view) {
        Object item = this.tag;
        int adapterPosition = getAdapterPosition();
        this.listener.onItemClick(view, adapterPosition, item);
    }
}
