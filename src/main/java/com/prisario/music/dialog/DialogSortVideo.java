/*
 * Shows the sort menu for videos. The chosen field goes into AppSettings preferences under
 * "pref_video_sort_style" and the direction under "pref_video_sort_reverse". Rows inflated into
 * the sheet are marked from the inherited sortKey, and a tap on another row swaps the key and
 * resets the direction to positive. refreshContent stores both values and posts an IntPair event
 * on the default MainThreadBus for its listeners.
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

public class DialogSortVideo extends BaseMenuSort implements View.OnClickListener {

    public LinearLayout sortContent;

    @Override
    public final String getSortKey() {
        // Falls back to "video_date" when nothing is stored, so the time-added row starts
        // selected.
        return AppSettings.getInstance().preferences.getString("pref_video_sort_style", "video_date");
    }

    @Override
    public final void inflateContent(LayoutInflater inflater, FrameLayout parent) {
        View v = inflater.inflate(R.layout.layout_sort_video_content, parent, true);
        sortContent = v.findViewById(R.id.sort_content);

        View size = v.findViewById(R.id.size_layout);
        size.setOnClickListener(this);
        setOptionSelected(size, "video_size".equals(sortKey));

        View duration = v.findViewById(R.id.duration_layout);
        duration.setOnClickListener(this);
        setOptionSelected(duration, "video_duration".equals(sortKey));

        View name = v.findViewById(R.id.video_name_layout);
        name.setOnClickListener(this);
        setOptionSelected(name, "video_name".equals(sortKey));

        View time = v.findViewById(R.id.time_added_layout);
        time.setOnClickListener(this);
        setOptionSelected(time, "video_date".equals(sortKey));
    }

    public final void setOptionSelected(View view, boolean selected) {
        view.setSelected(selected);
        if (selected) updateDescriptionText(view.getId());
    }

    @Override
    public final boolean isKeyReversed(String sortKey) {
        // Only the duration field reports as reversed. Every other key, including null, returns
        // false.
        return "video_duration".equals(sortKey);
    }

    /**
     * Labels follow the row id: name, time added and duration each have their own pair, while size
     * and any unlisted id get the large-to-small pair.
     */
    public final void updateDescriptionText(int id) {
        if (id == R.id.video_name_layout) {
            positiveText.setText(R.string.sort_from_a_to_z);
            reverseText.setText(R.string.sort_from_z_to_a);
        } else if (id == R.id.time_added_layout) {
            positiveText.setText(R.string.sort_from_new_to_old);
            reverseText.setText(R.string.sort_from_old_to_new);
        } else if (id == R.id.duration_layout) {
            positiveText.setText(R.string.sort_from_short_to_long);
            reverseText.setText(R.string.sort_from_long_to_short);
        } else {
            positiveText.setText(R.string.sort_from_large_to_small);
            reverseText.setText(R.string.sort_from_small_to_large);
        }
    }

    @Override
    public final void onClick(View v) {
        // A tap on the selected row returns early, so neither the key nor the direction changes.
        if (v.isSelected()) return;
        int id = v.getId();
        if (sortContent != null) {
            for (int i = 0; i < sortContent.getChildCount(); i++) {
                sortContent.getChildAt(i).setSelected(false);
            }
        }
        v.setSelected(true);
        updateDescriptionText(id);
        if (id == R.id.size_layout) {
            this.sortKey = "video_size";
        } else if (id == R.id.duration_layout) {
            this.sortKey = "video_duration";
        } else if (id == R.id.video_name_layout) {
            this.sortKey = "video_name";
        } else if (id == R.id.time_added_layout) {
            this.sortKey = "video_date";
        }
        // Resetting to the positive row after every field change means a new field never carries
        // over the previous direction.
        clearSelection();
        positiveLayout.setSelected(true);
        updateSelection(R.id.positive_layout, this.sortKey);
    }

    @Override
    public final boolean isDefaultPositive() {
        return AppSettings.getInstance().preferences.getBoolean("pref_video_sort_reverse", false);
    }

    @Override
    public final void refreshContent() {
        dismissSafely();
        final String sortStyle = this.sortKey;
        final boolean sortReverse = this.positiveSelected;
        // Each value uses its own editor and apply call, so the two writes are separate. A null
        // sortKey leaves the stored style untouched.
        if (sortStyle != null) AppSettings.getInstance().preferences.edit().putString("pref_video_sort_style", sortStyle).apply();
        AppSettings.getInstance().preferences.edit().putBoolean("pref_video_sort_reverse", sortReverse).apply();
        // Posted after both writes, so subscribers that read these preferences get the new values.
        MainThreadBus.getInstance().post(IntPair.of(1, -1));
    }
}
