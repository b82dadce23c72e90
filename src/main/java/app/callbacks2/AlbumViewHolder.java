/*
 * Pager view holder for one album-art page, wired to its PlayPagerController. The constructor
 * gives the album image a rounded background with a 16 dp corner radius and a long-press listener
 * that receives this holder. The item field is not set here, but the long-press path reads it.
 */
package app.callbacks2;

import android.view.View;
import android.widget.ImageView;

import audio.mp3.music.player.R;

import app.core2.ViewUtils;
import app.equalizer2.Music;
import pager.RecycleHolder;

public final class AlbumViewHolder extends RecycleHolder {
    public final PlayPagerController adapter;
    public final ImageView albumImage;
    public Music item;

    public AlbumViewHolder(PlayPagerController adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.albumImage = (ImageView) itemView.findViewById(R.id.musicplay_info_album);
        this.albumImage.setBackground(ViewUtils.makeRoundRect(452984831, ViewUtils.dpToPx(adapter.activity, 16.0f)));
        // Mode 0 makes LongClickListener read albumImage, adapter.activity and item from this
        // holder.
        this.albumImage.setOnLongClickListener(new LongClickListener(0, this));
    }
}
