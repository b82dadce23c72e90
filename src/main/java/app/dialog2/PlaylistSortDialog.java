/*
 * Sort sheet of the playlists tab. The chosen field goes under "playlist_sort" (default, name,
 * date or amount) and the direction under "playlist_sort_reverse", the keys the playlist order
 * reads; no field counts as a positive sort, so the reverse row stores true.
 */
package app.dialog2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import audio.mp3.music.player.R;

import app.color.MusicPreferences;

import player.AudioController;

public class PlaylistSortDialog extends BaseSortDialog implements View.OnClickListener {
    // The rows of the sheet and the sort key each one stands for, in the same order.
    private static final String[] SORT_KEYS = {"default", "name", "date", "amount"};
    /**
     * The entries of ROW_IDS pair with SORT_KEYS by index, so both arrays must change together. If
     * SORT_KEYS is shorter, inflateContent goes past its end; if the order differs, a row stores
     * another row's key.
     */
    private static final int[] ROW_IDS = {R.id.default_layout, R.id.playlist_name_layout, R.id.time_added_layout, R.id.number_of_songs_layout};

    private LinearLayout sortContainer;

    public static PlaylistSortDialog newInstance() {
        return new PlaylistSortDialog();
    }

    private void updateLabels(int viewId) {
        if (viewId == R.id.default_layout) {
            this.positiveText.setText(R.string.sort_from_standard);
            this.reverseText.setText(R.string.sort_reverse);
        } else if (viewId == R.id.playlist_name_layout) {
            this.positiveText.setText(R.string.sort_from_a_to_z);
            this.reverseText.setText(R.string.sort_from_z_to_a);
        } else if (viewId == R.id.time_added_layout) {
            this.positiveText.setText(R.string.sort_from_new_to_old);
            this.reverseText.setText(R.string.sort_from_old_to_new);
        } else {
            this.positiveText.setText(R.string.sort_from_large_to_small);
            this.reverseText.setText(R.string.sort_from_small_to_large);
        }
    }

    /**
     * Only a selected row rewrites the labels. If the stored key matches no row, nothing is
     * selected and updateLabels is never called during inflation.
     */
    private void setOptionSelected(View view, boolean selected) {
        view.setSelected(selected);
        if (selected) {
            updateLabels(view.getId());
        }
    }

    @Override
    protected String getSortKey() {
        // With no stored value, the sheet opens on the "default" row.
        return MusicPreferences.getInstance().getString("playlist_sort", "default");
    }

    @Override
    protected boolean isDefaultChecked() {
        return MusicPreferences.getInstance().getBoolean("playlist_sort_reverse", false);
    }

    @Override
    protected boolean isPositiveSort(String sortKeyValue) {
        return false;
    }

    @Override
    public void inflateContent(LayoutInflater layoutInflater, FrameLayout frameLayout) {
        // With attachToRoot true, inflate returns frameLayout itself, so the lookups below search
        // the whole container.
        View contentView = layoutInflater.inflate(R.layout.layout_sort_playlist_content, frameLayout, true);
        this.sortContainer = (LinearLayout) contentView.findViewById(R.id.sort_content);
        for (int i = 0; i < ROW_IDS.length; i++) {
            View row = contentView.findViewById(ROW_IDS[i]);
            row.setOnClickListener(this);
            // The comparison uses sortKey as it stands at inflation; a null sortKey leaves every
            // row unselected, because equals(null) is false.
            setOptionSelected(row, SORT_KEYS[i].equals(this.sortKey));
        }
    }

    @Override
    protected void onConfirm() {
        // The field is written only if one is set, so a null sortKey keeps the stored field. The
        // direction is written in every case.
        dismiss();
        if (this.sortKey != null) {
            MusicPreferences.getInstance().putString("playlist_sort", this.sortKey);
        }
        MusicPreferences.getInstance().putBoolean("playlist_sort_reverse", this.sortChecked);
        // Called only after both preferences have been written.
        AudioController.getInstance().notifyQueueChanged();
    }

    @Override
    public void onClick(View clickedView) {
        // Tapping the row already selected changes nothing, so the chosen direction stays. Any
        // other row resets the direction to the positive one.
        if (clickedView.isSelected()) {
            return;
        }
        int viewId = clickedView.getId();
        // Clears every child of sort_content, not only the rows listed in ROW_IDS.
        for (int i = 0; i < this.sortContainer.getChildCount(); i++) {
            this.sortContainer.getChildAt(i).setSelected(false);
        }
        clickedView.setSelected(true);
        updateLabels(viewId);
        // An id missing from ROW_IDS leaves sortKey unchanged. For example, tapping
        // time_added_layout sets "date" and shows the new-to-old and old-to-new labels.
        for (int i = 0; i < ROW_IDS.length; i++) {
            if (ROW_IDS[i] == viewId) {
                this.sortKey = SORT_KEYS[i];
            }
        }
        // The selection is cleared before positiveLayout is marked, and updateSortOrder receives
        // the new key with positive_layout.
        clearSelection();
        this.positiveLayout.setSelected(true);
        updateSortOrder(this.sortKey, R.id.positive_layout);
    }
}
