/*
 * Sort menu for the artist list with three options: artist name, number of songs and number of
 * albums, stored as "artist", "music_count" and "album_count". onClick makes the tapped option the
 * only selected row, relabels the direction texts, stores the new key and resets the direction to
 * the positive row. inflateContent restores the selection and labels from the current sortKey.
 * refreshContent persists the key and direction under the artist preference keys and then calls
 * saveQueue.
 */
package com.prisario.music.dialog;

import app.settings.MusicPreferences;
import app.task.PlayerQueueManager;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import audio.mp3.music.player.R;

public class DialogSortArtist extends BaseMenuSort implements View.OnClickListener {

    /**
     * Row container that onClick scans to deselect the siblings.
     */
    public LinearLayout sortContainer;

    @Override
    public final String getSortKey() {
        // Defaults to "artist" when nothing is stored.
        return MusicPreferences.getInstance2().getString("pref_artist_sort_style", "artist");
    }

    @Override
    public final void onClick(View v) {
        // Tapping the row that is already selected does nothing, so the chosen direction is kept.
        if (!v.isSelected()) {
            int id = v.getId();
            if (sortContainer != null) {
                for (int i = 0; i < sortContainer.getChildCount(); i++) {
                    sortContainer.getChildAt(i).setSelected(false);
                }
            }
            v.setSelected(true);
            TextView textView;
            // Only the name option uses alphabetical labels; both count options use large to small
            // and small to large.
            if (id == R.id.artist_name_layout) {
                textView = this.positiveText;
                textView.setText(R.string.sort_from_a_to_z);
                this.reverseText.setText(R.string.sort_from_z_to_a);
            } else {
                textView = this.positiveText;
                textView.setText(R.string.sort_from_large_to_small);
                this.reverseText.setText(R.string.sort_from_small_to_large);
            }
            // Any other id keeps the current sortKey.
            if (id == R.id.artist_name_layout) {
                this.sortKey = "artist";
            } else if (id == R.id.number_of_songs_layout) {
                this.sortKey = "music_count";
            } else if (id == R.id.number_of_albums_layout) {
                this.sortKey = "album_count";
            }
            // Once the key changes, the direction resets to the positive row.
            clearSelection();
            this.positiveLayout.setSelected(true);
            updateSelection(R.id.positive_layout, this.sortKey);
        }
    }

    @Override
    public final boolean isDefaultPositive() {
        // Stored reverse flag, false by default.
        return MusicPreferences.getInstance2().getBoolean("pref_artist_sort_reverse", false);
    }

    @Override
    public final boolean isKeyReversed(String key) {
        // No artist key answers true.
        return false;
    }

    @Override
    public final void inflateContent(LayoutInflater layoutInflater, FrameLayout frameLayout) {
        View root = layoutInflater.inflate(R.layout.layout_sort_artist_content, frameLayout, true);
        sortContainer = root.findViewById(R.id.sort_content);
        View artistView = root.findViewById(R.id.artist_name_layout);
        artistView.setOnClickListener(this);
        // Each row is selected only if its key equals sortKey, and the labels follow the same rule
        // by view id that onClick uses.
        boolean selected = "artist".equals(sortKey);
        artistView.setSelected(selected);
        if (selected) {
            if (artistView.getId() == R.id.artist_name_layout) {
                positiveText.setText(R.string.sort_from_a_to_z);
                reverseText.setText(R.string.sort_from_z_to_a);
            } else {
                positiveText.setText(R.string.sort_from_large_to_small);
                reverseText.setText(R.string.sort_from_small_to_large);
            }
        }
        View songsView = root.findViewById(R.id.number_of_songs_layout);
        songsView.setOnClickListener(this);
        selected = "music_count".equals(sortKey);
        songsView.setSelected(selected);
        if (selected) {
            if (songsView.getId() == R.id.artist_name_layout) {
                positiveText.setText(R.string.sort_from_a_to_z);
                reverseText.setText(R.string.sort_from_z_to_a);
            } else {
                positiveText.setText(R.string.sort_from_large_to_small);
                reverseText.setText(R.string.sort_from_small_to_large);
            }
        }
        // An unrecognised stored key leaves all three rows unselected and the labels unchanged.
        View albumsView = root.findViewById(R.id.number_of_albums_layout);
        albumsView.setOnClickListener(this);
        boolean selected2 = "album_count".equals(sortKey);
        albumsView.setSelected(selected2);
        if (selected2) {
            if (albumsView.getId() == R.id.artist_name_layout) {
                positiveText.setText(R.string.sort_from_a_to_z);
                reverseText.setText(R.string.sort_from_z_to_a);
                return;
            }
            positiveText.setText(R.string.sort_from_large_to_small);
            reverseText.setText(R.string.sort_from_small_to_large);
        }
    }

    @Override
    public final void refreshContent() {
        // The style write is skipped when sortKey is null. The direction flag from
        // positiveSelected is always written, then saveQueue runs.
        dismiss();
        String sortStyle = this.sortKey;
        boolean reverse = this.positiveSelected;
        if (sortStyle != null) {
            MusicPreferences.getInstance2().putString("pref_artist_sort_style", sortStyle);
        }
        MusicPreferences.getInstance2().putBoolean("pref_artist_sort_reverse", reverse);
        PlayerQueueManager.getInstance().saveQueue();
    }
}
