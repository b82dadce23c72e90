/*
 * Sort menu for genres with two options, genre name and number of songs, stored as "genres" and
 * "music_count" under "genre_sort". onClick selects the tapped row alone, sets the matching
 * direction labels and key, and resets the direction to the positive row. inflateContent restores
 * that state from sortKey. refreshContent saves the key and the direction flag, then calls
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

public class DialogSortGenres extends BaseMenuSort implements View.OnClickListener {

    public LinearLayout sortContainer;

    @Override
    public final String getSortKey() {
        // Defaults to "genres" when nothing is stored.
        return MusicPreferences.getInstance2().getString("genre_sort", "genres");
    }

    @Override
    public final void onClick(View v) {
        // Tapping the row that is already selected is ignored, so the direction is kept.
        if (!v.isSelected()) {
            int id = v.getId();
            if (sortContainer != null) {
                for (int i = 0; i < sortContainer.getChildCount(); i++) {
                    sortContainer.getChildAt(i).setSelected(false);
                }
            }
            v.setSelected(true);
            TextView textView;
            // Name uses A to Z labels; the song count uses large to small.
            if (id == R.id.genre_name_layout) {
                textView = this.positiveText;
                textView.setText(R.string.sort_from_a_to_z);
                this.reverseText.setText(R.string.sort_from_z_to_a);
            } else {
                textView = this.positiveText;
                textView.setText(R.string.sort_from_large_to_small);
                this.reverseText.setText(R.string.sort_from_small_to_large);
            }
            // Other ids leave sortKey unchanged.
            if (id == R.id.genre_name_layout) {
                this.sortKey = "genres";
            } else if (id == R.id.number_of_songs_layout) {
                this.sortKey = "music_count";
            }
            // Changing the option resets the direction to the positive row.
            clearSelection();
            this.positiveLayout.setSelected(true);
            updateSelection(R.id.positive_layout, this.sortKey);
        }
    }

    @Override
    public final boolean isDefaultPositive() {
        // Stored reverse flag under "genre_sort_reverse", false by default.
        return MusicPreferences.getInstance2().getBoolean("genre_sort_reverse", false);
    }

    @Override
    public final boolean isKeyReversed(String key) {
        // Neither genre key answers true.
        return false;
    }

    @Override
    public final void inflateContent(LayoutInflater layoutInflater, FrameLayout frameLayout) {
        View root = layoutInflater.inflate(R.layout.layout_sort_genre_content, frameLayout, true);
        sortContainer = root.findViewById(R.id.sort_content);
        View genreView = root.findViewById(R.id.genre_name_layout);
        genreView.setOnClickListener(this);
        // Only the row that matches sortKey is selected and relabelled; an unknown key leaves both
        // rows unselected.
        boolean selected = "genres".equals(sortKey);
        genreView.setSelected(selected);
        if (selected) {
            if (genreView.getId() == R.id.genre_name_layout) {
                positiveText.setText(R.string.sort_from_a_to_z);
                reverseText.setText(R.string.sort_from_z_to_a);
            } else {
                positiveText.setText(R.string.sort_from_large_to_small);
                reverseText.setText(R.string.sort_from_small_to_large);
            }
        }
        View songsView = root.findViewById(R.id.number_of_songs_layout);
        songsView.setOnClickListener(this);
        boolean selected2 = "music_count".equals(sortKey);
        songsView.setSelected(selected2);
        if (selected2) {
            if (songsView.getId() == R.id.genre_name_layout) {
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
        // Skips the style write for a null key, but the direction from positiveSelected is always
        // saved before saveQueue runs.
        dismiss();
        String sortStyle = this.sortKey;
        boolean reverse = this.positiveSelected;
        if (sortStyle != null) {
            MusicPreferences.getInstance2().putString("genre_sort", sortStyle);
        }
        MusicPreferences.getInstance2().putBoolean("genre_sort_reverse", reverse);
        PlayerQueueManager.getInstance().saveQueue();
    }
}
