/*
 * Adapter data observer shared by list views; kind picks what a change in the adapter's items
 * refreshes: 3 the empty view of a MusicRecyclerView, 4 the sections a SectionIndexAdapter feeds
 * to its index bar. Inserts and removals count as a change.
 */
package observer;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.SectionIndexAdapter;
import com.prisario.music.view.recycle.MusicRecyclerView;

public final class DataObserver extends RecyclerView.AdapterDataObserver {
    public final int kind;
    public final Object owner;

    public DataObserver(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onChanged() {
        if (kind == 3) {
            ((MusicRecyclerView) owner).updateEmptyView();
        } else {
            ((SectionIndexAdapter) owner).refreshSections();
        }
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        onChanged();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        onChanged();
    }
}
