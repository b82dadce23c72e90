/*
 * Child row of the duplicate finder's list: one song of a group, with its index, folder and
 * duration. Tapping the row adds the song to the EditViewModel's selectedState set, or takes it
 * out, and posts the set again so observers refresh.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.equalizer2.Music;

import audio.mp3.music.player.R;

import java.util.LinkedHashSet;
import java.util.Set;

public final class PlaylistItemHolder2 extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final DuplicateFinderAdapter owner;
    public final TextView number;
    public final TextView title;
    public final TextView artist;
    public final ImageView menu;
    public Music song;

    public PlaylistItemHolder2(DuplicateFinderAdapter adapter, View view) {
        super(view);
        owner = adapter;
        number = view.findViewById(R.id.music_item_number);
        title = view.findViewById(R.id.music_item_title);
        artist = view.findViewById(R.id.music_item_artist);
        menu = view.findViewById(R.id.music_item_menu);
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Set current = (Set) owner.presenter.selectedState.getValue();
        Set selected = current == null ? new LinkedHashSet() : new LinkedHashSet(current);
        if (!selected.remove(song)) {
            selected.add(song);
        }
        owner.presenter.selectedState.setValue(selected);
        menu.setSelected(selected.contains(song));
    }
}
