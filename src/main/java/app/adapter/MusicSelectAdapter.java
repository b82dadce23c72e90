/*
 * Filterable list of songs for multi-selection. Taps toggle items in an insertion-ordered set, and
 * every change to the selection or the data reports the current count to an optional AppStore
 * listener. disabledItems and sortKey are read by MusicSelectHolder when binding.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.core2.ViewUtils;
import app.equalizer2.Music;
import app.store.AppStore;
import audio.mp3.music.player.R;

import java.util.HashSet;
import java.util.LinkedHashSet;

public final class MusicSelectAdapter extends FilterableListAdapter {
    public AppStore listener2;
    public final LinkedHashSet selectedItems = new LinkedHashSet();
    public final HashSet disabledItems = new HashSet();
    public String sortKey;

    public MusicSelectAdapter(LayoutInflater layoutInflater) {
        super(layoutInflater);
    }

    @Override
    public final int getRowHeight(int i) {
        return ViewUtils.getDimenOffset(this.inflater.getContext(), R.dimen.music_list_item_height);
    }

    @Override
    public final void refreshItems() {
        // The count is reported after the base refresh, so it reaches the listener even when the
        // data changed but the selection did not.
        super.refreshItems();
        AppStore storeViewModel = this.listener2;
        if (storeViewModel != null) {
            storeViewModel.onCountChanged(this.selectedItems.size());
        }
    }

    @Override
    public final void onItemClick(View view, int position, Object item) {
        // remove returns false for an absent item, so this toggles. The "state" payload marks the
        // row change as a partial one.
        if (!this.selectedItems.remove(item)) {
            this.selectedItems.add(item);
        }
        notifyItemChanged(position, "state");
        AppStore storeViewModel = this.listener2;
        if (storeViewModel != null) {
            storeViewModel.onCountChanged(this.selectedItems.size());
        }
        // Base click handling runs last, after the set and the count are already updated.
        super.onItemClick(view, position, item);
    }

    @Override
    public final void onItemsChanged() {
        refreshItems();
    }

    @Override
    public final boolean matches(Object item, String query) {
        Music music = (Music) item;
        // The query is matched as given against lowercased text, so it must already be lowercase
        // to match case-insensitively. A null title or artist just fails that half.
        return (music.title != null && music.title.toLowerCase().contains(query)) || (music.artist != null && music.artist.toLowerCase().contains(query));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MusicSelectHolder(this, this.inflater.inflate(R.layout.activity_music_select_item, parent, false));
    }
}
