/*
 * Base adapter that binds a list of arbitrary objects into ObjectHolder rows. A full bind stores
 * the item in the holder, calls bindItem and then updateState. A partial bind whose payloads
 * contain "state" calls only updateState, which is how refreshState, refreshItem and setPayload
 * refresh rows cheaply. Clicks travel from the holder to onItemClick and on to clickListener with
 * the item and its adapter position.
 */
package adapter;

import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.CollectionUtils;

import listener.OnItemClickListener;

import java.util.List;

public abstract class ObjectListAdapter extends ScrollIndexHelper {
    protected final LayoutInflater inflater;
    private final Point defaultSize;
    protected List items;
    /**
     * Shared extra state for the holders; setting it refreshes the state of every row.
     */
    protected Object payload;
    protected OnItemClickListener clickListener;

    public ObjectListAdapter(LayoutInflater layoutInflater) {
        inflater = layoutInflater;
        defaultSize = new Point(-1, -1);

    }

    @Override
    protected int getItemSpan(int viewType) {
        // Reports no fixed row height here; subclasses override it.
        return 0;
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.sizeOf(items);

    }

    public Object getPayload() {
        return payload;
    }

    /**
     * Returns null instead of throwing when position is outside items.
     */
    public Object getItem(int position) {
        if (CollectionUtils.isOutOfBounds(items, position)) {
            return null;
        }
        return items.get(position);
    }

    public List getItems() {
        return items;
    }

    /**
     * Does nothing when there are no rows. A null payload asks for full rebinds of every row, and
     * any other value asks for partial ones.
     */
    public void refreshAll(Object changePayload) {
        int itemCount = getItemCount();
        if (itemCount > 0) {
            if (changePayload == null) {
                notifyItemRangeChanged(0, itemCount);
            } else {
                notifyItemRangeChanged(0, itemCount, changePayload);

            }
        }
    }

    public void refreshState() {
        refreshAll("state");
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindViewHolder((ObjectListAdapter.ObjectHolder) viewHolder, position);
    }

    public void refreshItem(int position) {
        notifyItemChanged(position, "state");
    }

    /**
     * Unlike getItem, there is no bounds check here, so position must be a valid index into items.
     */
    public void bindViewHolder(ObjectListAdapter.ObjectHolder holder, int position) {
        holder.bind(items.get(position));
    }

    public void bindPartial(ObjectHolder holder, int position, List payloads) {
        if (payloads.contains("state")) {
            holder.updateState();

        } else {
            // Without the "state" payload the default RecyclerView handling runs; it calls
            // onBindViewHolder(holder, position) and so gives a full bind.
            super.onBindViewHolder(holder, position, payloads);
        }

    }

    protected void onItemClick(Object item, View view, int position) {
        OnItemClickListener onItemClickListener = clickListener;
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(item, view, position);
        }

    }

    /**
     * Hook run after the list is replaced; it is empty here.
     */
    protected void onDataChanged() {

    }

    public void setPayload(Object newPayload) {
        payload = newPayload;
        refreshState();

    }

    public void setItems(List list) {
        items = list;
        notifyDataSetChanged();
        onDataChanged();
    }

    public void setClickListener(OnItemClickListener onItemClickListener) {
        clickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, List payloads) {
        bindPartial((ObjectListAdapter.ObjectHolder) viewHolder, position, payloads);
    }

    public static abstract class ObjectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ObjectListAdapter adapter;
        public Object item;

        public ObjectHolder(ObjectListAdapter objectListAdapter, View view) {
            super(view);
            adapter = objectListAdapter;
            view.setOnClickListener(this);
        }

        /**
         * item is set before bindItem and updateState so both can read it.
         */
        public final void bind(Object obj) {
            item = obj;
            bindItem(obj);
            updateState();
        }

        public abstract void updateState();

        public abstract void bindItem(Object obj);

        public ObjectListAdapter getAdapter() {
            return adapter;
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can be RecyclerView.NO_POSITION while the row is being removed,
            // and that value is passed on unchanged.
            adapter.onItemClick(item, view, getAdapterPosition());

        }
    }

}
