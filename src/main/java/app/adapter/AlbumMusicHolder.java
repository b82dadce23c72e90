/*
 * Holds one album cell in a horizontal grid and opens that album when tapped. The cell width comes
 * from the owning `AlbumGridAdapter`. The `item` field is filled in by the adapter's bind, so a
 * click acts on whatever was bound last.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import app.equalizer2.MusicSet;

import com.prisario.music.activity.ActivityAlbumMusic;

public final class AlbumMusicHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final ImageView image;
    public final TextView title;
    public final TextView artist;
    public final TextView artistTitle;

    public MusicSet item;
    public final AlbumGridAdapter adapter;

    public AlbumMusicHolder(AlbumGridAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.image = itemView.findViewById(R.id.music_item_image);
        this.title = itemView.findViewById(R.id.music_item_title);
        this.artist = itemView.findViewById(R.id.music_item_artist);
        this.artistTitle = itemView.findViewById(R.id.music_item_artist_title);
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        // The width is forced only when the inflated view already has layout params. Otherwise the
        // layout's own width stays.
        if (layoutParams != null) {
            layoutParams.width = adapter.itemWidth;
            itemView.setLayoutParams(layoutParams);
        }
        itemView.setOnClickListener(this);
    }

    @Override
    public final void onClick(View v) {
        // The launch uses `item` as set by `AlbumGridAdapter.onBindViewHolder`, together with the
        // adapter's activity.
        ActivityAlbumMusic.launch(adapter.activity, item, false, true);
    }
}
