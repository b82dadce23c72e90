/*
 * Row holder for a playlist, holding its art, title and artist views plus the MusicSet set from
 * outside. Only the menu button reacts to taps, queuing a DeferredTask with code 9 and this
 * holder.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import app.equalizer2.MusicSet;
import util.DrawableUtils;
import app.ui.tasks.DeferredTask;

public final class PlaylistItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public final ImageView albumImage;
    public final ImageView menuButton;
    public final TextView titleView;
    public final TextView artistView;

    public MusicSet playlist;

    public PlaylistItemHolder(HiddenFolderAdapter adapter, View view) {
        super(view);

        albumImage = view.findViewById(R.id.music_item_album);
        menuButton = view.findViewById(R.id.music_item_menu);
        titleView = view.findViewById(R.id.music_item_title);
        artistView = view.findViewById(R.id.music_item_artist);

        menuButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == menuButton) {
            DrawableUtils.execute(new DeferredTask(9, this));
        }
    }
}
