/*
 * Filterable list of MusicSet entries, shown as kind-0 MediaItemHolder rows in the song picker
 * item layout.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.core2.ViewUtils;
import app.equalizer2.MusicSet;
import audio.mp3.music.player.R;

public final class MusicListAdapter extends FilterableListAdapter {
    public MusicListAdapter(LayoutInflater layoutInflater) {
        super(layoutInflater);
    }

    @Override
    public final int getRowHeight(int i) {
        return ViewUtils.getDimenOffset(this.inflater.getContext(), R.dimen.music_list_item_height);
    }

    @Override
    public final int getItemViewType(int position) {
        // Every row reports view type 2, so one holder type serves the whole list.
        return 2;
    }

    @Override
    public final boolean matches(Object item, String query) {
        MusicSet musicSet = (MusicSet) item;
        // The query is compared as given against the lowercased name, so it must already be
        // lowercase. Sets with a null name never match.
        return musicSet.name != null && musicSet.name.toLowerCase().contains(query);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MediaItemHolder(this, this.inflater.inflate(R.layout.activity_music_select_item, parent, false));
    }
}
