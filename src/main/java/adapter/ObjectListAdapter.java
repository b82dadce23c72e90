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
    protected Object payload;
    protected OnItemClickListener clickListener;

    public ObjectListAdapter(LayoutInflater layoutInflater) {
        inflater = layoutInflater;
        defaultSize = new Point(-1, -1);

    }

    @Override
    protected int getItemSpan(int i) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.sizeOf(items);

    }

    public Object getPayload() {
        return payload;
    }

    public Object getItem(int i) {
        if (CollectionUtils.isOutOfBounds(items, i)) {
            return null;
        }
        return items.get(i);
    }

    public List getItems() {
        return items;
    }

    public void refreshAll(Object obj) {
        int itemCount = getItemCount();
        if (itemCount > 0) {
            if (obj == null) {
                notifyItemRangeChanged(0, itemCount);
            } else {
                notifyItemRangeChanged(0, itemCount, obj);

            }
        }
    }

    public void refreshState() {
        refreshAll("state");
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindViewHolder((ObjectListAdapter.ObjectHolder) viewHolder, i);
    }

    public void refreshItem(int i) {
        notifyItemChanged(i, "state");
    }

    public void bindViewHolder(ObjectListAdapter.ObjectHolder holder, int i) {
        holder.bind(items.get(i));
    }

    public void bindPartial(ObjectHolder holder, int i, List list) {
        if (list.contains("state")) {
            holder.updateState();

        } else {
            super.onBindViewHolder(holder, i, list);
        }

    }

    protected void onItemClick(Object obj, View view, int i) {
        OnItemClickListener onItemClickListener = clickListener;
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(obj, view, i);
        }

    }

    protected void onDataChanged() {

    }

    public void setPayload(Object obj) {
        payload = obj;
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
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i, List list) {
        bindPartial((ObjectListAdapter.ObjectHolder) viewHolder, i, list);
    }

    public static abstract class ObjectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ObjectListAdapter adapter;
        public Object item;

        public ObjectHolder(ObjectListAdapter objectListAdapter, View view) {
            super(view);
            adapter = objectListAdapter;
            view.setOnClickListener(this);
        }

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
            adapter.onItemClick(item, view, getAdapterPosition());

        }
    }

}
