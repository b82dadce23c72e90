/*
 * Sort menu for the album list: each of five options maps to a sort key string, and the base class
 * supplies the direction rows. Tapping an unselected option makes it the only selected child,
 * relabels the two direction texts for that kind of key, sets sortKey and resets the direction to
 * the positive row. refreshContent writes the key and direction flag to the album preferences and
 * then calls saveQueue.
 */
package com.prisario.music.dialog;

import app.settings.MusicPreferences;
import app.task.PlayerQueueManager;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import audio.mp3.music.player.R;

public class DialogSortAlbum extends BaseMenuSort implements View.OnClickListener {

    /**
     * Parent of the option rows; onClick deselects all of its children before selecting the tapped
     * one.
     */
    public LinearLayout sortContainer;

    @Override
    public final String getSortKey() {
        // Stored album sort key, or "album" when none is saved.
        return MusicPreferences.getInstance2().getString("pref_album_sort_style", "album");
    }

    @Override
    public final void onClick(View v) {
        // Tapping the option that is already selected is ignored, so it does not reset the chosen
        // direction.
        if (!v.isSelected()) {
            int id = v.getId();
            if (sortContainer != null) {
                for (int i = 0; i < sortContainer.getChildCount(); i++) {
                    sortContainer.getChildAt(i).setSelected(false);
                }
            }
            v.setSelected(true);
            setSortLabels(id);
            // Any id not listed here leaves sortKey unchanged.
            if (id == R.id.artist_name_layout) {
                this.sortKey = "artist";
            } else if (id == R.id.number_of_songs_layout) {
                this.sortKey = "music_count";
            } else if (id == R.id.album_name_layout) {
                this.sortKey = "album";
            } else if (id == R.id.time_added_layout) {
                this.sortKey = "max(date)";
            } else if (id == R.id.year_layout) {
                this.sortKey = "year";
            }
            // Every option change falls back to the positive direction.
            clearSelection();
            this.positiveLayout.setSelected(true);
            updateSelection(R.id.positive_layout, this.sortKey);
        }
    }

    @Override
    public final boolean isDefaultPositive() {
        // Reads the stored reverse flag, false by default.
        return MusicPreferences.getInstance2().getBoolean("pref_album_sort_reverse", false);
    }

    @Override
    public final boolean isKeyReversed(String key) {
        // Only the time-added key answers true.
        return "max(date)".equals(key);
    }

    @Override
    public final void inflateContent(LayoutInflater layoutInflater, FrameLayout frameLayout) {
        // attachToRoot is true, so the rows are added straight into frameLayout.
        View root = layoutInflater.inflate(R.layout.layout_sort_album_content, frameLayout, true);
        sortContainer = root.findViewById(R.id.sort_content);
        View albumView = root.findViewById(R.id.album_name_layout);
        albumView.setOnClickListener(this);
        // Selects only the row whose key matches sortKey and sets its labels; an unknown stored
        // key leaves every row unselected.
        setOptionSelected(albumView, "album".equals(sortKey));
        View artistView = root.findViewById(R.id.artist_name_layout);
        artistView.setOnClickListener(this);
        setOptionSelected(artistView, "artist".equals(sortKey));
        View songsView = root.findViewById(R.id.number_of_songs_layout);
        songsView.setOnClickListener(this);
        setOptionSelected(songsView, "music_count".equals(sortKey));
        View timeAddedView = root.findViewById(R.id.time_added_layout);
        timeAddedView.setOnClickListener(this);
        setOptionSelected(timeAddedView, "max(date)".equals(sortKey));
        View yearView = root.findViewById(R.id.year_layout);
        yearView.setOnClickListener(this);
        setOptionSelected(yearView, "year".equals(sortKey));
    }

    @Override
    public final void refreshContent() {
        // A null sortKey skips the style write and keeps the stored style, but the direction flag
        // is always written. positiveSelected goes under the reverse key that isDefaultPositive
        // reads back.
        dismiss();
        String sortStyle = this.sortKey;
        boolean reverse = this.positiveSelected;
        if (sortStyle != null) {
            MusicPreferences.getInstance2().putString("pref_album_sort_style", sortStyle);
        }
        MusicPreferences.getInstance2().putBoolean("pref_album_sort_reverse", reverse);
        PlayerQueueManager.getInstance().saveQueue();
    }

    /**
     * Name options sort A to Z, time added and year sort new to old, and anything else (here the
     * song count) sorts large to small.
     */
    public final void setSortLabels(int viewId) {
        if (viewId == R.id.artist_name_layout || viewId == R.id.album_name_layout) {
            this.positiveText.setText(R.string.sort_from_a_to_z);
            this.reverseText.setText(R.string.sort_from_z_to_a);
            return;
        }
        if (viewId == R.id.time_added_layout || viewId == R.id.year_layout) {
            this.positiveText.setText(R.string.sort_from_new_to_old);
            this.reverseText.setText(R.string.sort_from_old_to_new);
        } else {
            this.positiveText.setText(R.string.sort_from_large_to_small);
            this.reverseText.setText(R.string.sort_from_small_to_large);
        }
    }

    /**
     * Helper for inflateContent; labels change only for a selected row, so the last matching row
     * decides them.
     */
    public final void setOptionSelected(View optionView, boolean selected) {
        optionView.setSelected(selected);
        if (selected) {
            setSortLabels(optionView.getId());
        }
    }
}
