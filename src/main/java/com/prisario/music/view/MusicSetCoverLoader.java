/*
 * Header of an artist's song list: a row of the artist's albums (at most ten), built over the
 * same holder as the recent-album rows of the album lists. The row is hidden while no album is
 * set.
 */
package com.prisario.music.view;

import android.view.View;

import com.prisario.music.activity.base.BaseActivity;

import java.util.List;

import audio.mp3.music.player.R;
import ui.RecentMusicHolder;

public final class MusicSetCoverLoader {
    private final View view;
    private final RecentMusicHolder holder;

    public MusicSetCoverLoader(BaseActivity activity) {
        view = activity.getLayoutInflater().inflate(R.layout.fragment_album_recent_item, null, false);
        holder = new RecentMusicHolder(activity, view, -5);
        holder.bindItems(null);
    }

    public void setAlbums(List albums) {
        holder.bindItems(albums);
    }

    public View getView() {
        return view;
    }
}
