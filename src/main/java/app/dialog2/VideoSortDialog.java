/*
 * Sort sheet of the video tab's videos. The chosen field goes under "pref_video_sort_style" (name,
 * date, duration or size) and the direction under "pref_video_sort_reverse" in AppSettings
 * preferences, the keys the video order reads; only the duration field counts as a positive
 * sort. Confirming posts an IntPair on MainThreadBus, on which the video lists reload.
 */
package app.dialog2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import audio.mp3.music.player.R;

import app.events.MainThreadBus;
import app.player2.AppSettings;

import data.model.IntPair;

/**
 * Shows a sheet of video sort fields with a direction switch, working on state kept by
 * BaseSortDialog: sortKey, sortChecked, the two direction labels and positiveLayout.
 * inflateContent marks the row whose key equals the stored sortKey. onClick moves the selection to
 * another row, updates sortKey and resets the direction to positive through updateSortOrder.
 * onConfirm writes both values and posts the reload event, so nothing is stored until the user
 * confirms.
 */
public class VideoSortDialog extends BaseSortDialog implements View.OnClickListener {
    // The rows of the sheet and the sort key each one stands for, in the same order.
    private static final String[] SORT_KEYS = {"video_size", "video_duration", "video_name", "video_date"};
    /**
     * Both arrays are read by index, so a new row needs entries at the same index in each; for
     * example, index 1 pairs duration_layout with "video_duration".
     */
    private static final int[] ROW_IDS = {R.id.size_layout, R.id.duration_layout, R.id.video_name_layout, R.id.time_added_layout};

    /**
     * Holds every row as a child, so onClick can clear the previous selection without knowing
     * which row it was.
     */
    private LinearLayout sortContainer;

    public static VideoSortDialog newInstance() {
        return new VideoSortDialog();
    }

    /**
     * Any id other than the name, date or duration row falls through to the size labels.
     */
    private void updateLabels(int viewId) {
        if (viewId == R.id.video_name_layout) {
            this.positiveText.setText(R.string.sort_from_a_to_z);
            this.reverseText.setText(R.string.sort_from_z_to_a);
        } else if (viewId == R.id.time_added_layout) {
            this.positiveText.setText(R.string.sort_from_new_to_old);
            this.reverseText.setText(R.string.sort_from_old_to_new);
        } else if (viewId == R.id.duration_layout) {
            this.positiveText.setText(R.string.sort_from_short_to_long);
            this.reverseText.setText(R.string.sort_from_long_to_short);
        } else {
            this.positiveText.setText(R.string.sort_from_large_to_small);
            this.reverseText.setText(R.string.sort_from_small_to_large);
        }
    }

    /**
     * Labels change only for a selected row, so in inflateContent's loop only the row matching
     * sortKey sets them.
     */
    private void setOptionSelected(View view, boolean selected) {
        view.setSelected(selected);
        if (selected) {
            updateLabels(view.getId());
        }
    }

    @Override
    protected String getSortKey() {
        // When nothing is stored yet, the date row starts selected.
        return AppSettings.getInstance().preferences.getString("pref_video_sort_style", "video_date");
    }

    @Override
    protected boolean isDefaultChecked() {
        return AppSettings.getInstance().preferences.getBoolean("pref_video_sort_reverse", false);
    }

    @Override
    protected boolean isPositiveSort(String sortKeyValue) {
        return "video_duration".equals(sortKeyValue);
    }

    @Override
    public void inflateContent(LayoutInflater layoutInflater, FrameLayout frameLayout) {
        View contentView = layoutInflater.inflate(R.layout.layout_sort_video_content, frameLayout, true);
        this.sortContainer = (LinearLayout) contentView.findViewById(R.id.sort_content);
        for (int i = 0; i < ROW_IDS.length; i++) {
            View row = contentView.findViewById(ROW_IDS[i]);
            row.setOnClickListener(this);
            // A stored key that matches no entry, or a null sortKey, leaves every row unselected.
            setOptionSelected(row, SORT_KEYS[i].equals(this.sortKey));
        }
    }

    @Override
    protected void onConfirm() {
        dismiss();
        // A null key keeps the stored field unchanged, but the direction is still written.
        if (this.sortKey != null) {
            AppSettings.getInstance().preferences.edit().putString("pref_video_sort_style", this.sortKey).apply();
        }
        AppSettings.getInstance().preferences.edit().putBoolean("pref_video_sort_reverse", this.sortChecked).apply();
        // apply() updates the in-memory preferences at once, so lists that reload on this event
        // read the new values.
        MainThreadBus.getInstance().post(IntPair.of(1, -1));
    }

    @Override
    public void onClick(View clickedView) {
        // Tapping the row that is already selected does nothing, so the chosen direction is kept.
        if (clickedView.isSelected()) {
            return;
        }
        int viewId = clickedView.getId();
        for (int i = 0; i < this.sortContainer.getChildCount(); i++) {
            this.sortContainer.getChildAt(i).setSelected(false);
        }
        clickedView.setSelected(true);
        updateLabels(viewId);
        // An id missing from ROW_IDS leaves sortKey unchanged.
        for (int i = 0; i < ROW_IDS.length; i++) {
            if (ROW_IDS[i] == viewId) {
                this.sortKey = SORT_KEYS[i];
            }
        }
        // Choosing a new field always resets the direction to positive.
        clearSelection();
        this.positiveLayout.setSelected(true);
        updateSortOrder(this.sortKey, R.id.positive_layout);
    }
}
