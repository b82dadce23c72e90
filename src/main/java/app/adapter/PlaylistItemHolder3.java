/*
 * Holder with two layouts, chosen by constructor. Kind 0 is a playlist header whose count shows
 * how many sets have an id above 1. Kind 1 shows a file group as a nested list of entries whose
 * FileEntryAdapter shares the group adapter's selectedItems set. A tap on an entry toggles it in
 * that one set, repaints the tapped row and tells the group adapter the selection changed.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core2.ViewUtils;
import app.equalizer2.MusicSet;
import app.image.transform.ThemeManager;
import audio.mp3.music.player.R;
import callback.DataCallback;
import dedupe.FileGroup;
import groups.FileEntryAdapter;
import groups.FileGroupAdapter;
import media.MediaItem;

import java.util.List;

public final class PlaylistItemHolder3 extends SelectableHolder implements DataCallback {
    public final int kind;
    /**
     * Holds the count TextView for kind 0 and the inner FileEntryAdapter for kind 1, so every cast
     * of it must match kind.
     */
    public final Object view;

    public PlaylistItemHolder3(PlaylistEditAdapter adapter, View view) {
        super(adapter, view);
        this.kind = 0;
        this.view = (TextView) view.findViewById(R.id.item_count);
        ((TextView) view.findViewById(R.id.item_name)).setText(R.string.my_playlists);
        ThemeManager.getInstance().applyTheme(view, adapter);
    }

    public PlaylistItemHolder3(FileGroupAdapter groupAdapter, View view) {
        super(groupAdapter, view);
        this.kind = 1;
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.item_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), RecyclerView.VERTICAL, false));
        LayoutInflater layoutInflater = groupAdapter.inflater;
        // The same set instance is handed to the inner adapter, so selections made in nested rows
        // are exactly what the group adapter sees.
        this.view = new FileEntryAdapter(layoutInflater, groupAdapter.selectedItems);
        ((BaseListAdapter) this.view).listener = this;
        recyclerView.setAdapter((RecyclerView.Adapter) this.view);
        // Rounded 8dp background, whose fill is chosen by whether the current theme is light.
        recyclerView.setBackground(ViewUtils.makeRoundRect(ThemeManager.getInstance().getCurrentTheme().isLightTheme() ? -1 : 234881023, ViewUtils.dpToPx(recyclerView.getContext(), 8.0f)));
    }

    private void noOp() {
    }

    @Override
    public final void updateSelectionState() {
        // Kind 0 has no selection visuals. Kind 1 refreshes the inner list so entries repaint
        // against the shared selection set.
        switch (this.kind) {
            case 0:
                return;
            default:
                ((FileEntryAdapter) this.view).refreshItems();
                return;
        }
    }

    @Override
    public final void bindItem(Object item) {
        switch (this.kind) {
            case 0:
                MusicSet musicSet = (MusicSet) item;
                BaseListAdapter adapter = (PlaylistEditAdapter) this.listener;
                TextView textView = (TextView) this.view;
                List items = adapter.items;
                // Only sets with an id greater than 1 are counted, so ids 1, 2 and 5 give "(2)". A
                // null list gives "(0)".
                int i = 0;
                if (items != null) {
                    for (MusicSet set : (List<MusicSet>) items) {
                        if (set.id > 1) {
                            i++;
                        }
                    }
                }
                textView.setText("(" + i + ")");
                return;
            default:
                // The inner list is replaced with this group's entries on every bind.
                FileGroup fileGroup = (FileGroup) item;
                ((FileEntryAdapter) this.view).setItems(fileGroup.entries);
                return;
        }
    }

    @Override
    public void onItemClick(View view, int position, Object item) {
        // Only the kind-1 constructor makes this holder the inner adapter's listener, so these
        // casts assume a FileGroupAdapter and a MediaItem.
        FileGroupAdapter groupAdapter = (FileGroupAdapter) this.listener;
        MediaItem mediaItem = (MediaItem) item;
        // remove returns false when the item was absent, so this toggles membership: present items
        // leave and absent ones join.
        if (!groupAdapter.selectedItems.remove(mediaItem)) {
            groupAdapter.selectedItems.add(mediaItem);
        }
        ((FileEntryAdapter) this.view).notifyItemChanged(position, "state");
        groupAdapter.onSelectionChanged();
    }
}
