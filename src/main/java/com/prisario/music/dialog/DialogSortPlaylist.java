/*
 * Shows the sort menu for the list of playlists. It keeps the chosen field under the
 * "playlist_sort" preference and the direction flag under "playlist_sort_reverse". Rows are marked
 * from the inherited sortKey, and a tap on another row swaps that key and resets the direction to
 * positive. refreshContent writes both values and then saves the player queue.
 */
package com.prisario.music.dialog;

import app.task.PlayerQueueManager;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.settings.MusicPreferences;

import audio.mp3.music.player.R;

public class DialogSortPlaylist extends BaseMenuSort implements View.OnClickListener {

    /**
     * Holds the option rows. onClick clears selection on its direct children only.
     */
    public LinearLayout sortContent;

    @Override
    public final String getSortKey() {
        // Falls back to "default" when nothing is stored, which selects the default row when the
        // content is inflated.
        return MusicPreferences.getInstance2().getStringPref("playlist_sort", "default");
    }

    @Override
    public final void inflateContent(LayoutInflater inflater, FrameLayout parent) {
        View v = inflater.inflate(R.layout.layout_sort_playlist_content, parent, true);
        sortContent = v.findViewById(R.id.sort_content);

        View playlistName = v.findViewById(R.id.default_layout);
        playlistName.setOnClickListener(this);
        // A row is marked only when its key equals sortKey, so at most one row starts selected. An
        // unknown stored key leaves every row unmarked and the labels untouched.
        setOptionSelected(playlistName, "default".equals(sortKey));

        View playlistNameAZ = v.findViewById(R.id.playlist_name_layout);
        playlistNameAZ.setOnClickListener(this);
        setOptionSelected(playlistNameAZ, "name".equals(sortKey));

        View addTime = v.findViewById(R.id.time_added_layout);
        addTime.setOnClickListener(this);
        setOptionSelected(addTime, "date".equals(sortKey));

        View amount = v.findViewById(R.id.number_of_songs_layout);
        amount.setOnClickListener(this);
        setOptionSelected(amount, "amount".equals(sortKey));
    }

    public final void setOptionSelected(View view, boolean selected) {
        view.setSelected(selected);
        if (selected) updateDescriptionText(view.getId());
    }

    @Override
    public final boolean isKeyReversed(String sortKey) {
        return false;
    }

    /**
     * Maps a row id to its label pair. The song-count row and any other id share the
     * large-to-small pair.
     */
    public final void updateDescriptionText(int id) {
        if (id == R.id.default_layout) {
            positiveText.setText(R.string.sort_from_standard);
            reverseText.setText(R.string.sort_reverse);
        } else if (id == R.id.playlist_name_layout) {
            positiveText.setText(R.string.sort_from_a_to_z);
            reverseText.setText(R.string.sort_from_z_to_a);
        } else if (id == R.id.time_added_layout) {
            positiveText.setText(R.string.sort_from_new_to_old);
            reverseText.setText(R.string.sort_from_old_to_new);
        } else {
            positiveText.setText(R.string.sort_from_large_to_small);
            reverseText.setText(R.string.sort_from_small_to_large);
        }
    }

    @Override
    public final void onClick(View v) {
        if (v.isSelected()) return;
        int id = v.getId();
        if (sortContent != null) {
            for (int i = 0; i < sortContent.getChildCount(); i++) {
                sortContent.getChildAt(i).setSelected(false);
            }
        }
        v.setSelected(true);
        updateDescriptionText(id);
        // Ids outside these four leave sortKey as it was.
        if (id == R.id.default_layout) {
            this.sortKey = "default";
        } else if (id == R.id.playlist_name_layout) {
            this.sortKey = "name";
        } else if (id == R.id.time_added_layout) {
            this.sortKey = "date";
        } else if (id == R.id.number_of_songs_layout) {
            this.sortKey = "amount";
        }
        clearSelection();
        positiveLayout.setSelected(true);
        updateSelection(R.id.positive_layout, this.sortKey);
    }

    @Override
    public final boolean isDefaultPositive() {
        // Defaults to false when nothing is stored. refreshContent writes positiveSelected to this
        // same key.
        return MusicPreferences.getInstance2().getBooleanPref("playlist_sort_reverse", false);
    }

    @Override
    public final void refreshContent() {
        dismissSafely();
        final String sortStyle = this.sortKey;
        final boolean sortReverse = this.positiveSelected;
        // The stored field is kept when sortKey is null, while the direction is always written.
        if (sortStyle != null) MusicPreferences.getInstance2().putStringPref("playlist_sort", sortStyle);
        MusicPreferences.getInstance2().putBooleanPref("playlist_sort_reverse", sortReverse);
        PlayerQueueManager.getInstance().saveQueue();
    }
}
