/*
 * Base of the simple lists of selectable cells: it holds the items, the selected item and the
 * click listener. Binding a SelectableHolder gives it its item (kept in tag) and lets it show
 * whether that item is the selected one; a click on a cell reaches the listener with the cell's
 * view, position and item.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import callback.DataCallback;

public abstract class BaseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final LayoutInflater inflater;
    public List items;
    public Object selectedItem;
    public DataCallback listener;

    public BaseListAdapter(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void refreshItems() {
        notifyDataSetChanged();
    }

    public void setSelectedItem(Object selectedItem) {
        this.selectedItem = selectedItem;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SelectableHolder) {
            bindItem((SelectableHolder) holder, position);
        }
    }

    public void bindItem(SelectableHolder holder, int position) {
        Object item = items.get(position);
        holder.tag = item;
        holder.bindItem(item);
        holder.updateSelectionState();
    }

    public void onItemClick(View view, int position, Object item) {
        if (listener != null) {
            listener.onItemClick(view, position, item);
        }
    }
}
