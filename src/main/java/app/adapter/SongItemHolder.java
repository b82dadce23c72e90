/*
 * Row holder for a song in a list, holding its album art, title and artist views plus the Music
 * item set from outside. Only taps on the menu button are handled, and they queue a DeferredTask
 * with code 8 and this holder.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import app.equalizer2.Music;
import util.DrawableUtils;
import app.ui.tasks.DeferredTask;

public final class SongItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final ImageView albumImage;
    public final ImageView menuButton;
    public final TextView titleView;
    public final TextView artistView;

    /**
     * Set from outside the holder; the task queued from onClick receives this holder and can read
     * it.
     */
    public Music song;

    public SongItemHolder(HiddenFolderAdapter adapter, View view) {
        super(view);

        albumImage = view.findViewById(R.id.music_item_album);
        menuButton = view.findViewById(R.id.music_item_menu);
        titleView = view.findViewById(R.id.music_item_title);
        artistView = view.findViewById(R.id.music_item_artist);
        TextView descriptionView = view.findViewById(R.id.music_item_des);

        menuButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == menuButton) {
            DrawableUtils.execute(new DeferredTask(8, this));
        }
    }
}
