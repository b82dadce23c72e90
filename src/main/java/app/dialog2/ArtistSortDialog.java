/*
 * Lets the user sort artists by name, song count or album count, in either direction, and stores
 * the choice in the artist entries of MusicPreferences. inflateContent selects the row matching
 * the inherited sortKey. onClick swaps the selected row, relabels the captions, sets the key and
 * resets the direction to positive. onConfirm dismisses the dialog, saves the key and the
 * sortChecked flag, then notifies AudioController that the queue changed.
 */
package app.dialog2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import audio.mp3.music.player.R;

import app.color.MusicPreferences;

import player.AudioController;

public class ArtistSortDialog extends BaseSortDialog implements View.OnClickListener {

    /**
     * Row container; it is null until inflateContent, so clearing must check it first.
     */
    private LinearLayout sortContent;

    private void clearContentSelection() {
        if (sortContent != null) {
            for (int i = 0, count = sortContent.getChildCount(); i < count; i++)
                sortContent.getChildAt(i).setSelected(false);
        }
    }

    public static ArtistSortDialog newInstance() {
        return new ArtistSortDialog();
    }

    /**
     * Only the name row gets A-Z / Z-A captions. Both count rows get small / large.
     */
    private void updateSortLabels(int id) {
        if (id == R.id.artist_name_layout) {
            positiveText.setText(R.string.sort_from_a_to_z);
            reverseText.setText(R.string.sort_from_z_to_a);
        } else {
            positiveText.setText(R.string.sort_from_small_to_large);
            reverseText.setText(R.string.sort_from_large_to_small);
        }
    }

    /**
     * A selected row sets the captions; an unselected row only clears its own selected state.
     */
    private void setSortItemSelected(View child, boolean isSelected) {
        child.setSelected(isSelected);
        if (isSelected) updateSortLabels(child.getId());
    }

    /**
     * An unknown id keeps the previous key, unlike the folder dialog, which defaults to a fallback
     * key.
     */
    private void updateSortKey(int id) {
        if (id == R.id.artist_name_layout) sortKey = "artist";
        else if (id == R.id.number_of_songs_layout) sortKey = "music_count";
        else if (id == R.id.number_of_albums_layout) sortKey = "album_count";
    }

    /**
     * The reverse flag is saved even when the key is null, and the queue notification is sent in
     * both cases.
     */
    private void saveSortSettings(String sortKey, boolean isReverse) {
        if (sortKey != null) {
            MusicPreferences.getInstance().setArtistSortStyle(sortKey);
        }
        MusicPreferences.getInstance().setArtistSortReverse(isReverse);
        AudioController.getInstance().notifyQueueChanged();
    }

    @Override
    protected String getSortKey() {
        return MusicPreferences.getInstance().getArtistSortStyle();
    }

    @Override
    protected boolean isDefaultChecked() {
        return MusicPreferences.getInstance().isArtistSortReverse();
    }

    @Override
    protected boolean isPositiveSort(String sortKey) {
        // Both count keys are positive sorts; the artist name key is not.
        return "music_count".equals(sortKey) || "album_count".equals(sortKey);
    }

    @Override
    public void inflateContent(LayoutInflater layoutInflater, FrameLayout frameLayout) {
        View content = layoutInflater.inflate(R.layout.layout_sort_artist_content, frameLayout, true);
        sortContent = content.findViewById(R.id.sort_content);
        View artist_name_layout = content.findViewById(R.id.artist_name_layout);
        artist_name_layout.setOnClickListener(this);
        // If the stored key matches no row, nothing is selected and the captions remain as
        // inflated.
        setSortItemSelected(artist_name_layout, "artist".equals(sortKey));
        View number_of_songs_layout = content.findViewById(R.id.number_of_songs_layout);
        number_of_songs_layout.setOnClickListener(this);
        setSortItemSelected(number_of_songs_layout, "music_count".equals(sortKey));
        View number_of_albums_layout = content.findViewById(R.id.number_of_albums_layout);
        number_of_albums_layout.setOnClickListener(this);
        setSortItemSelected(number_of_albums_layout, "album_count".equals(sortKey));
    }

    @Override
    protected void onConfirm() {
        // The dialog closes before the artist settings are written and the queue is notified.
        dismiss();
        saveSortSettings(sortKey, sortChecked);
    }

    @Override
    public void onClick(View view) {
        // Re-tapping the current row is ignored, so the direction the user already picked
        // survives.
        if (view.isSelected())
            return;
        int id = view.getId();
        clearContentSelection();
        view.setSelected(true);
        updateSortLabels(id);
        updateSortKey(id);
        // A new field always restarts on the positive direction; the inherited updateSortOrder
        // gets the key and positive_layout.
        clearSelection();
        positiveLayout.setSelected(true);
        updateSortOrder(sortKey, R.id.positive_layout);
    }

}
