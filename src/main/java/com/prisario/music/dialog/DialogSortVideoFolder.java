/*
 * Shows the sort menu for video folders. The field is stored under "pref_video_folder_sort_style"
 * and the direction under "pref_video_folder_sort_reverse" in AppSettings preferences. It follows
 * the same flow as the video menu: rows are marked from sortKey on inflate, and a tap swaps the
 * key and resets the direction. refreshContent writes both values and posts an IntPair event.
 */
package com.prisario.music.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import data.model.IntPair;

import app.events.MainThreadBus;

import app.player2.AppSettings;

import audio.mp3.music.player.R;

public class DialogSortVideoFolder extends BaseMenuSort implements View.OnClickListener {

    public LinearLayout sortContent;

    @Override
    public final String getSortKey() {
        // Falls back to "video_folder_name", so the name row starts selected when nothing is
        // stored.
        return AppSettings.getInstance().preferences.getString("pref_video_folder_sort_style", "video_folder_name");
    }

    @Override
    public final void inflateContent(LayoutInflater inflater, FrameLayout parent) {
        View v = inflater.inflate(R.layout.layout_sort_video_folder_content, parent, true);
        sortContent = v.findViewById(R.id.sort_content);

        View name = v.findViewById(R.id.video_folder_name_layout);
        name.setOnClickListener(this);
        // Selection is set inline for each row, and labels load only for the one row whose key
        // matches.
        boolean nameSelected = "video_folder_name".equals(sortKey);
        name.setSelected(nameSelected);
        if (nameSelected) updateDescriptionText(name.getId());

        View time = v.findViewById(R.id.time_added_layout);
        time.setOnClickListener(this);
        boolean timeSelected = "video_folder_date".equals(sortKey);
        time.setSelected(timeSelected);
        if (timeSelected) updateDescriptionText(time.getId());

        View amount = v.findViewById(R.id.number_of_videos_layout);
        amount.setOnClickListener(this);
        boolean amountSelected = "video_folder_amount".equals(sortKey);
        amount.setSelected(amountSelected);
        if (amountSelected) updateDescriptionText(amount.getId());
    }

    @Override
    public final boolean isKeyReversed(String sortKey) {
        return false;
    }

    /**
     * Name and time added have their own label pairs. The video-count row and any other id get
     * large-to-small.
     */
    public final void updateDescriptionText(int id) {
        if (id == R.id.video_folder_name_layout) {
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
        // Unlike the other sort dialogs, the final else maps any id that is neither name nor time
        // added to "video_folder_amount", so sortKey is always set here.
        if (id == R.id.video_folder_name_layout) {
            this.sortKey = "video_folder_name";
        } else if (id == R.id.time_added_layout) {
            this.sortKey = "video_folder_date";
        } else {
            this.sortKey = "video_folder_amount";
        }
        // Every new field restarts at the positive direction before updateSelection receives it.
        clearSelection();
        positiveLayout.setSelected(true);
        updateSelection(R.id.positive_layout, this.sortKey);
    }

    @Override
    public final boolean isDefaultPositive() {
        // Reads the key that refreshContent writes positiveSelected to, and defaults to false.
        return AppSettings.getInstance().preferences.getBoolean("pref_video_folder_sort_reverse", false);
    }

    @Override
    public final void refreshContent() {
        dismissSafely();
        final String sortStyle = this.sortKey;
        final boolean sortReverse = this.positiveSelected;
        // A null sortKey skips only the style write. The direction write and the event always
        // follow.
        if (sortStyle != null) AppSettings.getInstance().preferences.edit().putString("pref_video_folder_sort_style", sortStyle).apply();
        AppSettings.getInstance().preferences.edit().putBoolean("pref_video_folder_sort_reverse", sortReverse).apply();
        MainThreadBus.getInstance().post(IntPair.of(1, -1));
    }
}
