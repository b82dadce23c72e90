/*
 * Sort menu for folders with three options, name, song count and time added, stored as "name",
 * "amount" and "date". isConvert, read from the "convert" argument, switches every read and write
 * between the "pref_select_folder_*" and "pref_folder_*" keys, so the two lists keep separate sort
 * settings. In onClick, selection, labelling and the reset to the positive direction work as in
 * the other sort dialogs. refreshContent persists both values before calling saveQueue.
 */
package com.prisario.music.dialog;

import app.settings.MusicPreferences;
import app.task.PlayerQueueManager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import audio.mp3.music.player.R;

public class DialogSortFolder extends BaseMenuSort implements View.OnClickListener {

    public LinearLayout sortContainer;
    /**
     * Stays false until readArguments sets it, so before that getSortKey and isDefaultPositive use
     * the plain folder keys.
     */
    public boolean isConvert;

    /**
     * Builds the dialog with the convert flag packed into a bundle under "convert", the same key
     * that readArguments reads.
     */
    public static DialogSortFolder newInstance(boolean convert) {
        DialogSortFolder dialog = new DialogSortFolder();
        Bundle bundle = new Bundle();
        bundle.putBoolean("convert", convert);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public final String getSortKey() {
        MusicPreferences preferences = MusicPreferences.getInstance2();
        if (isConvert) {
            // Both key sets default to "name".
            return preferences.getString("pref_select_folder_sort_style", "name");
        }
        return preferences.getString("pref_folder_sort_style", "name");
    }

    @Override
    public final void onClick(View v) {
        // Taps on the current option are ignored, so the direction is kept.
        if (!v.isSelected()) {
            int id = v.getId();
            if (sortContainer != null) {
                for (int i = 0; i < sortContainer.getChildCount(); i++) {
                    sortContainer.getChildAt(i).setSelected(false);
                }
            }
            v.setSelected(true);
            setSortLabels(id);
            if (id == R.id.folder_name_layout) {
                this.sortKey = "name";
            } else if (id == R.id.time_added_layout) {
                this.sortKey = "date";
            } else {
                this.sortKey = "amount";
            }
            clearSelection();
            this.positiveLayout.setSelected(true);
            updateSelection(R.id.positive_layout, this.sortKey);
        }
    }

    @Override
    public final boolean isDefaultPositive() {
        MusicPreferences preferences = MusicPreferences.getInstance2();
        // Reverse flag for the active key set, false when unset.
        return preferences.getBoolean(isConvert ? "pref_select_folder_sort_reverse" : "pref_folder_sort_reverse", false);
    }

    @Override
    public final boolean isKeyReversed(String key) {
        return false;
    }

    @Override
    public final void inflateContent(LayoutInflater layoutInflater, FrameLayout frameLayout) {
        View root = layoutInflater.inflate(R.layout.layout_sort_folder_content, frameLayout, true);
        sortContainer = root.findViewById(R.id.sort_content);
        View nameView = root.findViewById(R.id.folder_name_layout);
        nameView.setOnClickListener(this);
        // Rows are selected from sortKey, and only a matching row updates the labels; an unknown
        // key leaves all three unselected.
        boolean selected = "name".equals(sortKey);
        nameView.setSelected(selected);
        if (selected) {
            setSortLabels(nameView.getId());
        }
        View songsView = root.findViewById(R.id.number_of_songs_layout);
        songsView.setOnClickListener(this);
        boolean selected1 = "amount".equals(sortKey);
        songsView.setSelected(selected1);
        if (selected1) {
            setSortLabels(songsView.getId());
        }
        View timeAddedView = root.findViewById(R.id.time_added_layout);
        timeAddedView.setOnClickListener(this);
        boolean selected2 = "date".equals(sortKey);
        timeAddedView.setSelected(selected2);
        if (selected2) {
            setSortLabels(timeAddedView.getId());
        }
    }

    @Override
    public final void refreshContent() {
        dismiss();
        String sortStyle = this.sortKey;
        boolean reverse = this.positiveSelected;
        // A null sortKey keeps the stored style. The direction flag from positiveSelected is
        // always written, to the key set chosen by isConvert.
        if (sortStyle != null) {
            MusicPreferences preferences = MusicPreferences.getInstance2();
            preferences.putString(isConvert ? "pref_select_folder_sort_style" : "pref_folder_sort_style", sortStyle);
        }
        MusicPreferences preferences = MusicPreferences.getInstance2();
        preferences.putBoolean(isConvert ? "pref_select_folder_sort_reverse" : "pref_folder_sort_reverse", reverse);
        PlayerQueueManager.getInstance().saveQueue();
    }

    @Override
    public final void readArguments(Bundle bundle) {
        // getBoolean returns false when "convert" is absent.
        isConvert = bundle.getBoolean("convert");
    }

    /**
     * Name sorts A to Z, time added sorts new to old, and the song count sorts large to small.
     */
    public final void setSortLabels(int viewId) {
        if (viewId == R.id.folder_name_layout) {
            this.positiveText.setText(R.string.sort_from_a_to_z);
            this.reverseText.setText(R.string.sort_from_z_to_a);
            return;
        }
        TextView textView = this.positiveText;
        if (viewId == R.id.time_added_layout) {
            textView.setText(R.string.sort_from_new_to_old);
            this.reverseText.setText(R.string.sort_from_old_to_new);
            return;
        }
        textView.setText(R.string.sort_from_large_to_small);
        this.reverseText.setText(R.string.sort_from_small_to_large);
    }
}
