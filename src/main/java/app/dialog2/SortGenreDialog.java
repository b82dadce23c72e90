/*
 * Sort options dialog for genres: sort by genre name or by song count, in forward or reverse
 * order. The stored key and reverse flag come from MusicPreferences through getSortKey and
 * isDefaultChecked. inflateContent marks the option that matches the current sortKey. Picking
 * another option updates the direction labels and sortKey and resets the direction to positive,
 * and onConfirm writes the choice back and notifies AudioController.
 */
package app.dialog2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import audio.mp3.music.player.R;

import player.AudioController;

import app.color.MusicPreferences;

public class SortGenreDialog extends BaseSortDialog implements View.OnClickListener {
    private LinearLayout sortContainer;

    /**
     * Clears the selection of every child in the option container; the null check covers calls
     * made before inflateContent has run.
     */
    private void clearOptionSelection() {
        if (this.sortContainer != null) {
            for (int i = 0; i < this.sortContainer.getChildCount(); i++) {
                this.sortContainer.getChildAt(i).setSelected(false);
            }
        }
    }

    public static SortGenreDialog newInstance() {
        return new SortGenreDialog();
    }

    private void updateLabels(int viewId) {
        // Genre name gets alphabetical labels, and any other option gets small-to-large and
        // large-to-small labels.
        if (viewId == R.id.genre_name_layout) {
            this.positiveText.setText(R.string.sort_from_a_to_z);
            this.reverseText.setText(R.string.sort_from_z_to_a);
        } else {
            this.positiveText.setText(R.string.sort_from_small_to_large);
            this.reverseText.setText(R.string.sort_from_large_to_small);
        }
    }

    private void setOptionSelected(View view, boolean selected) {
        view.setSelected(selected);
        if (selected) {
            updateLabels(view.getId());
        }
    }

    private void updateSortKey(int viewId) {
        // An id that matches neither option leaves sortKey unchanged.
        if (viewId == R.id.genre_name_layout) {
            this.sortKey = "genres";
        } else if (viewId == R.id.number_of_songs_layout) {
            this.sortKey = "music_count";
        }
    }

    private void saveSort(String sortKeyValue, boolean reversed) {
        // A null key keeps the stored key, but the reverse flag is written in every case, and the
        // queue-change notice follows the save.
        if (sortKeyValue != null) {
            MusicPreferences.getInstance().putString("genre_sort", sortKeyValue);
        }
        MusicPreferences.getInstance().putBoolean("genre_sort_reverse", reversed);
        AudioController.getInstance().notifyQueueChanged();
    }

    @Override
    protected String getSortKey() {
        // Defaults to sorting by genre name, and reverse order defaults to off.
        return MusicPreferences.getInstance().getString("genre_sort", "genres");
    }

    @Override
    protected boolean isDefaultChecked() {
        return MusicPreferences.getInstance().getBoolean("genre_sort_reverse", false);
    }

    @Override
    protected boolean isPositiveSort(String sortKeyValue) {
        return "music_count".equals(sortKeyValue);
    }

    @Override
    public void inflateContent(LayoutInflater layoutInflater, FrameLayout frameLayout) {
        View contentView = layoutInflater.inflate(R.layout.layout_sort_genre_content, frameLayout, true);
        this.sortContainer = (LinearLayout) contentView.findViewById(R.id.sort_content);

        View genreNameLayout = contentView.findViewById(R.id.genre_name_layout);
        genreNameLayout.setOnClickListener(this);
        // An option is marked selected only when it equals the current sortKey, and only the
        // selected option rewrites the direction labels; with an unknown stored key, neither
        // option is selected.
        setOptionSelected(genreNameLayout, "genres".equals(this.sortKey));

        View songCountLayout = contentView.findViewById(R.id.number_of_songs_layout);
        songCountLayout.setOnClickListener(this);
        setOptionSelected(songCountLayout, "music_count".equals(this.sortKey));
    }

    @Override
    protected void onConfirm() {
        // Dismisses first, then stores the current key and the checked direction.
        dismiss();
        saveSort(this.sortKey, this.sortChecked);
    }

    @Override
    public void onClick(View clickedView) {
        // Tapping the option that is already selected is ignored, so the chosen direction is not
        // reset.
        if (clickedView.isSelected()) {
            return;
        }
        int viewId = clickedView.getId();
        clearOptionSelection();
        clickedView.setSelected(true);
        updateLabels(viewId);
        updateSortKey(viewId);
        clearSelection();
        // Any change of option resets the direction to the positive layout before updateSortOrder
        // runs with the new key.
        this.positiveLayout.setSelected(true);
        updateSortOrder(this.sortKey, R.id.positive_layout);
    }
}
