/*
 * Shows a sort menu for the songs of one MusicSet. It reads the current sort field and direction
 * from MusicPreferences, keyed by the set id and the convert flag, and writes the chosen values
 * back. newInstance packs both values into arguments that readArguments restores, so set and
 * convert must be in place before getSortKey, inflateContent or refreshContent read set.id.
 * inflateContent marks the row matching the inherited sortKey, onClick swaps the key when another
 * row is tapped, and refreshContent saves the result and starts a reload chosen by the stored
 * style and the set id.
 */
package com.prisario.music.dialog;

import app.task.PlayerQueueManager;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.dialog.action.PlaylistTask;

import app.equalizer2.MusicSet;

import app.core2.ViewUtils;

import app.settings.MusicPreferences;

import app.ui.tasks.DeferredTask;

import audio.mp3.music.player.R;

import util.DrawableUtils;

public class DialogSortMusic extends BaseMenuSort implements View.OnClickListener {

    /**
     * Parent of the option rows. onClick clears selection on its direct children only, so a row
     * placed outside it would stay selected.
     */
    public LinearLayout sortContent;
    /**
     * Its id selects the preference keys and which rows appear. It stays null until readArguments
     * runs.
     */
    public MusicSet set;
    public boolean convert;

    /**
     * Stores the set under "set" and the flag under "convert". readArguments reads the same two
     * keys, so renaming one side alone loses the value.
     */
    public static DialogSortMusic newInstance(MusicSet set, boolean convert) {
        DialogSortMusic musicSort = new DialogSortMusic();
        Bundle bundle = new Bundle();
        bundle.putParcelable("set", set);
        bundle.putBoolean("convert", convert);
        musicSort.setArguments(bundle);
        return musicSort;
    }

    @Override
    public final void readArguments(Bundle bundle) {
        set = bundle.getParcelable("set");
        convert = bundle.getBoolean("convert");
    }

    @Override
    public final int getSheetHeight(Configuration newConfig) {
        // Uses a content-sized sheet in landscape, or when the larger side is over 900
        // density-independent units. For example, a 2400 px side at density 3 gives 800, so a
        // portrait sheet gets 2400 * 0.6 = 1440 px instead.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE || ViewUtils.getLargerSide(baseActivity, false) / baseActivity.getResources().getDisplayMetrics().density > 900) {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        return (int) (ViewUtils.getLargerSide(baseActivity, false) * 0.6f);
    }

    @Override
    public final String getSortKey() {
        String dataKey = MusicPreferences.getInstance2().getSortStyle(set.id, convert);
        if ("sort".equals(dataKey)) {
            // Writes a real field back in place of "sort": "track" for set id -5, "title" for any
            // other set. It returns the same value, so later reads get that field.
            MusicPreferences.getInstance2().putStringPref(MusicPreferences.getSortStyleKey(set.id, convert), set.id == -5 ? "track" : "title");
            return set.id == -5 ? "track" : "title";
        } else if (convert && set.id == -6 && "folder_name".equals(dataKey)) {
            return "title";
        }
        return dataKey;
    }

    @Override
    public final void inflateContent(LayoutInflater inflater, FrameLayout parent) {
        View v = inflater.inflate(R.layout.layout_sort_music_content, parent, true);
        sortContent = v.findViewById(R.id.sort_content);
        // The bottom area starts hidden and reappears only through updateDescriptionText when some
        // row matches sortKey, so an unknown stored key leaves it hidden.
        if (bottomContainer != null) {
            bottomContainer.setVisibility(View.GONE);
        }

        View orderInAlbum = v.findViewById(R.id.order_in_album_layout);
        // The in-album order row exists only for set id -5, which matches the "track" default that
        // getSortKey gives that set.
        if (set.id == -5) {
            orderInAlbum.setVisibility(View.VISIBLE);
            orderInAlbum.setOnClickListener(this);
            setOptionSelected(orderInAlbum, "track".equals(sortKey));
        } else orderInAlbum.setVisibility(View.GONE);

        View songName = v.findViewById(R.id.song_name_layout);
        songName.setOnClickListener(this);
        setOptionSelected(songName, "title".equals(sortKey));

        View artistName = v.findViewById(R.id.artist_name_layout);
        artistName.setOnClickListener(this);
        setOptionSelected(artistName, "artist".equals(sortKey));

        View albumName = v.findViewById(R.id.album_name_layout);
        albumName.setOnClickListener(this);
        setOptionSelected(albumName, "album".equals(sortKey));

        View timeAdded = v.findViewById(R.id.time_added_layout);
        timeAdded.setOnClickListener(this);
        setOptionSelected(timeAdded, "date".equals(sortKey));

        View size = v.findViewById(R.id.size_layout);
        size.setOnClickListener(this);
        setOptionSelected(size, "size".equals(sortKey));

        View year = v.findViewById(R.id.year_layout);
        year.setOnClickListener(this);
        setOptionSelected(year, "year".equals(sortKey));

        View folder = v.findViewById(R.id.folder_layout);
        folder.setOnClickListener(this);
        setOptionSelected(folder, "folder_name".equals(sortKey));

        View duration = v.findViewById(R.id.duration_layout);
        duration.setOnClickListener(this);
        setOptionSelected(duration, "duration".equals(sortKey));

        View count = v.findViewById(R.id.play_count_layout);
        count.setOnClickListener(this);
        setOptionSelected(count, "count".equals(sortKey));

        View modified = v.findViewById(R.id.modified_time_layout);
        modified.setOnClickListener(this);
        setOptionSelected(modified, "date_modified".equals(sortKey));
    }

    public final void setOptionSelected(View view, boolean selected) {
        view.setSelected(selected);
        if (selected) updateDescriptionText(view.getId());
    }

    /**
     * Year is listed oldest first unless reversed, so its "new to old" row stores the reverse flag.
     */
    @Override
    public final boolean isKeyReversed(String sortKey) {
        return "year".equals(sortKey);
    }

    /**
     * Picks the direction labels by row id. The in-album order row, listed by ascending track
     * number unless reversed, gets the small-to-large pair; play count, size and any unlisted id
     * fall to the large-to-small pair.
     */
    public final void updateDescriptionText(int id) {
        if (bottomContainer != null) {
            bottomContainer.setVisibility(View.VISIBLE);
        }
        if (id == R.id.song_name_layout
                || id == R.id.artist_name_layout
                || id == R.id.album_name_layout
                || id == R.id.folder_layout) {
            positiveText.setText(R.string.sort_from_a_to_z);
            reverseText.setText(R.string.sort_from_z_to_a);
        } else if (id == R.id.time_added_layout
                || id == R.id.year_layout
                || id == R.id.modified_time_layout) {
            positiveText.setText(R.string.sort_from_new_to_old);
            reverseText.setText(R.string.sort_from_old_to_new);
        } else if (id == R.id.duration_layout) {
            positiveText.setText(R.string.sort_from_short_to_long);
            reverseText.setText(R.string.sort_from_long_to_short);
        } else if (id == R.id.order_in_album_layout) {
            positiveText.setText(R.string.sort_from_small_to_large);
            reverseText.setText(R.string.sort_from_large_to_small);
        } else {
            positiveText.setText(R.string.sort_from_large_to_small);
            reverseText.setText(R.string.sort_from_small_to_large);
        }
    }

    @Override
    public final void onClick(View v) {
        // Tapping the row already selected changes nothing, so the current direction is kept.
        if (v.isSelected()) return;
        int id = v.getId();
        if (sortContent != null) {
            for (int i = 0; i < sortContent.getChildCount(); i++) {
                sortContent.getChildAt(i).setSelected(false);
            }
        }
        v.setSelected(true);
        updateDescriptionText(id);
        // An id not listed below leaves sortKey unchanged, even though the tapped row still shows
        // as selected.
        if (id == R.id.song_name_layout) {
            this.sortKey = "title";
        } else if (id == R.id.artist_name_layout) {
            this.sortKey = "artist";
        } else if (id == R.id.album_name_layout) {
            this.sortKey = "album";
        } else if (id == R.id.time_added_layout) {
            this.sortKey = "date";
        } else if (id == R.id.size_layout) {
            this.sortKey = "size";
        } else if (id == R.id.year_layout) {
            this.sortKey = "year";
        } else if (id == R.id.folder_layout) {
            this.sortKey = "folder_name";
        } else if (id == R.id.duration_layout) {
            this.sortKey = "duration";
        } else if (id == R.id.order_in_album_layout) {
            this.sortKey = "track";
        } else if (id == R.id.play_count_layout) {
            this.sortKey = "count";
        } else if (id == R.id.modified_time_layout) {
            this.sortKey = "date_modified";
        }
        // Each new field resets the direction to the positive row before updateSelection receives
        // that field.
        clearSelection();
        positiveLayout.setSelected(true);
        updateSelection(R.id.positive_layout, this.sortKey);
    }

    @Override
    public final boolean isDefaultPositive() {
        // Reads the same reverse key that refreshContent writes positiveSelected to, so the two
        // stay paired for each set and convert flag.
        return MusicPreferences.getInstance2().isSortReverse(set.id, convert);
    }

    @Override
    public final void refreshContent() {
        dismissSafely();
        final String sortStyle = this.sortKey;
        final boolean sortReverse = this.positiveSelected;
        final MusicSet set = this.set;
        // A null sortKey skips the style write, but the direction is still saved.
        if (sortStyle != null) MusicPreferences.getInstance2().putStringPref(MusicPreferences.getSortStyleKey(set.id, convert), sortStyle);
        MusicPreferences.getInstance2().putBooleanPref(MusicPreferences.getSortReverseKey(set.id, convert), sortReverse);
        // The reload follows the style just stored: "sort" runs a DeferredTask for the set, a
        // positive set id runs a PlaylistTask, and every other set only saves the player queue.
        if ("sort".equals(sortStyle)) {
            DrawableUtils.execute(new DeferredTask(16, set));
        } else if (set.id > 0) {
            DrawableUtils.execute(new PlaylistTask(set));
        } else {
            PlayerQueueManager.getInstance().saveQueue();
        }
    }
}
