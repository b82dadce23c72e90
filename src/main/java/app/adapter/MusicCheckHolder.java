/*
 * One row (list or grid) of the set-edit screen's MusicSetEditAdapter: cover, letter tile, title,
 * subtitle, song count, the grid's background and the check mark. A tap on the row adds its set
 * to the adapter's selection or takes it out, redraws the row and updates the screen's title.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.equalizer2.MusicSet;
import audio.mp3.music.player.R;

public final class MusicCheckHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final MusicSetEditAdapter adapter;
    public final MusicSetEditAdapter ownerAdapter;
    public final ImageView image;
    public final TextView albumText;
    public final TextView title;
    public final TextView artist;
    public final TextView count;
    public final View background;
    public final View checkbox;
    public MusicSet song;

    public MusicCheckHolder(MusicSetEditAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.ownerAdapter = adapter;
        this.image = itemView.findViewById(R.id.music_item_image);
        this.albumText = itemView.findViewById(R.id.music_item_album_text);
        this.title = itemView.findViewById(R.id.music_item_title);
        this.artist = itemView.findViewById(R.id.music_item_artist);
        // Only the list row has a count and only the grid cell a background: the other stays null.
        this.count = itemView.findViewById(R.id.music_item_count);
        this.background = itemView.findViewById(R.id.music_item_bg);
        this.checkbox = itemView.findViewById(R.id.music_item_checkbox);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (song == null) {
            return;
        }
        if (!ownerAdapter.selectedItems.remove(song)) {
            ownerAdapter.selectedItems.add(song);
        }
        checkbox.setSelected(ownerAdapter.selectedItems.contains(song));
        adapter.activity.updateSelectionTitle();
    }
}
