/*
 * Holds the views of one search result row, used for both songs and music sets. The adapter fills
 * in text and artwork and then calls updateState, which sets visibility and colours depending on
 * whether the row is a song and whether it is the song now playing. On payload binds, updateState
 * is called alone to refresh that state. Taps on the row or its menu button are forwarded,
 * together with the bound item, to the adapter's search fragment.
 */
package app.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import com.prisario.music.activity.base.BaseFragmentSearch;
import com.prisario.music.view.MusicItemImageView;
import com.prisario.music.view.PlayStateView;

import app.task.PlayerQueueManager;

public final class SongViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final SearchResultAdapter adapter;
    public final MusicItemImageView albumImage;
    public final TextView albumText;
    public final TextView artistText;
    public final TextView durationText;
    /**
     * Set by the adapter before updateState runs. updateState reads it without a null check.
     */
    public SearchItem item;
    public final TextView titleText;
    public final PlayStateView stateView;

    public SongViewHolder(SearchResultAdapter adapter, View guard) {
        super(guard);
        this.adapter = adapter;
        albumText = guard.findViewById(R.id.music_item_album_text);
        albumImage = guard.findViewById(R.id.music_item_album);
        titleText = guard.findViewById(R.id.music_item_title);
        artistText = guard.findViewById(R.id.music_item_artist);
        durationText = guard.findViewById(R.id.music_item_duration);
        ImageView menuButton = guard.findViewById(R.id.music_item_menu);
        stateView = guard.findViewById(R.id.music_item_state);
        // Stays hidden until updateState finds that this row is the playing song.
        stateView.setVisibility(View.GONE);
        // The row and the menu button share onClick, and the clicked view is passed on so the
        // fragment can tell them apart.
        guard.setOnClickListener(this);
        menuButton.setOnClickListener(this);
    }

    /**
     * Shows the artwork and removes the one-letter label's text and background, so a recycled row
     * does not keep a previous album's label.
     */
    public final void clearAlbumLabel() {
        albumImage.setVisibility(View.VISIBLE);
        albumText.setVisibility(View.GONE);
        albumText.setText(null);
        albumText.setBackground(null);
    }

    public final void updateState() {
        boolean song = item.isSong();
        TextView artist = artistText;
        View guard = stateView;
        View duration = durationText;
        TextView title = titleText;
        MusicItemImageView musicItemImageView = albumImage;
        SearchResultAdapter artAdapter = adapter;
        if (song) {
            musicItemImageView.setVisibility(View.VISIBLE);
            albumText.setVisibility(View.GONE);
            duration.setVisibility(View.VISIBLE);
            // Compares the bound song with the play queue's current song using equals. A match shows
            // the state view, colours the title with primaryColor and marks the image selected.
            boolean isActiveSong = ((SongItem) item).song.equals(PlayerQueueManager.getInstance().getCurrentSong());
            if (isActiveSong) {
                guard.setVisibility(View.VISIBLE);
                title.setTextColor(artAdapter.primaryColor);
            } else {
                guard.setVisibility(View.GONE);
                title.setTextColor(artAdapter.textColor1);
            }
            artist.setTextColor(artAdapter.textColor2);
            musicItemImageView.setImageSelected(isActiveSong);
        } else {
            // Non-song items are SearchItem2. For sets with id -6, which the adapter draws with
            // folder icons, the image background is cleared.
            if (((SearchItem2) item).matches.id == -6) {
                musicItemImageView.setBackground(null);
            }
            duration.setVisibility(View.GONE);
            guard.setVisibility(View.GONE);
            title.setTextColor(artAdapter.textColor1);
            artist.setTextColor(artAdapter.textColor2);
            musicItemImageView.setImageSelected(false);
        }
    }

    @Override
    public final void onClick(View view) {
        BaseFragmentSearch searchFragment = adapter.searchFragment;
        // If no fragment is set, taps are ignored.
        if (searchFragment != null) {
            searchFragment.bindSearchItem(view, item);
        }
    }
}
