/*
 * Lets the user choose how albums are sorted, by one field (album name, artist, song count, time
 * added or year) and a direction, and stores both in MusicPreferences. inflateContent builds the
 * field rows and marks the row matching the inherited sortKey. onClick on an unselected row moves
 * the selection, relabels the two direction captions, sets sortKey and puts the direction back on
 * the positive option. onConfirm closes the dialog, saves sortKey and the inherited sortChecked
 * flag, then calls notifyQueueChanged on AudioController.
 */
package app.dialog2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import audio.mp3.music.player.R;

import app.color.MusicPreferences;

import player.AudioController;

public class AlbumSortDialog extends BaseSortDialog implements View.OnClickListener {

    /**
     * Container of the field rows; it stays null until inflateContent runs, which is why
     * clearContentSelection checks it first.
     */
    private LinearLayout sortContent;

    /**
     * Deselects every row so that onClick can then select just the tapped one; before inflation it
     * does nothing.
     */
    private void clearContentSelection() {
        if (sortContent != null) {
            for (int i = 0, count = sortContent.getChildCount(); i < count; i++)
                sortContent.getChildAt(i).setSelected(false);
        }
    }

    public static AlbumSortDialog newInstance() {
        return new AlbumSortDialog();
    }

    /**
     * Chooses the direction captions from the row id. Name rows get A-Z / Z-A, time added and year
     * get new-to-old / old-to-new, and any other id falls through to small / large, which is the
     * song-count case. For example, year_layout gives "new to old" as the positive caption.
     */
    private void updateSortLabels(int id) {
        if (id == R.id.artist_name_layout || id == R.id.album_name_layout) {
            positiveText.setText(R.string.sort_from_a_to_z);
            reverseText.setText(R.string.sort_from_z_to_a);
        } else if (id == R.id.time_added_layout || id == R.id.year_layout) {
            positiveText.setText(R.string.sort_from_new_to_old);
            reverseText.setText(R.string.sort_from_old_to_new);
        } else {
            positiveText.setText(R.string.sort_from_small_to_large);
            reverseText.setText(R.string.sort_from_large_to_small);
        }
    }

    /**
     * Only a row being selected changes the captions, so the unselected rows at inflation leave
     * the selected row's captions in place.
     */
    private void setSortItemSelected(View child, boolean isSelected) {
        child.setSelected(isSelected);
        if (isSelected) updateSortLabels(child.getId());
    }

    /**
     * Maps a row id to the stored key string. An id not listed here leaves sortKey as it was.
     */
    private void updateSortKey(int id) {
        if (id == R.id.artist_name_layout) sortKey = "artist";
        else if (id == R.id.number_of_songs_layout) sortKey = "music_count";
        else if (id == R.id.album_name_layout) sortKey = "album";
        else if (id == R.id.time_added_layout) sortKey = "max(date)";
        else if (id == R.id.year_layout) sortKey = "year";
    }

    /**
     * A null key skips the style write, but the reverse flag is still saved and the queue is still
     * notified.
     */
    private void saveSortSettings(String sortKey, boolean isReverse) {
        if (sortKey != null) {
            MusicPreferences.getInstance().setAlbumSortStyle(sortKey);
        }
        MusicPreferences.getInstance().setAlbumSortReverse(isReverse);
        AudioController.getInstance().notifyQueueChanged();
    }

    @Override
    protected String getSortKey() {
        return MusicPreferences.getInstance().getAlbumSortStyle();
    }

    @Override
    protected boolean isDefaultChecked() {
        return MusicPreferences.getInstance().isAlbumSortReverse();
    }

    @Override
    protected boolean isPositiveSort(String sortKey) {
        // Only song count and time added count as positive sorts; album name, artist and year do
        // not.
        return "music_count".equals(sortKey) || "max(date)".equals(sortKey);
    }

    @Override
    public void inflateContent(LayoutInflater layoutInflater, FrameLayout frameLayout) {
        View content = layoutInflater.inflate(R.layout.layout_sort_album_content, frameLayout, true);
        sortContent = content.findViewById(R.id.sort_content);
        View album_name_layout = content.findViewById(R.id.album_name_layout);
        album_name_layout.setOnClickListener(this);
        // Each row is compared with the current key. If the key matches none of the five, no row
        // starts selected and the captions keep their layout text.
        setSortItemSelected(album_name_layout, "album".equals(sortKey));
        View artist_name_layout = content.findViewById(R.id.artist_name_layout);
        artist_name_layout.setOnClickListener(this);
        setSortItemSelected(artist_name_layout, "artist".equals(sortKey));
        View number_of_songs_layout = content.findViewById(R.id.number_of_songs_layout);
        number_of_songs_layout.setOnClickListener(this);
        setSortItemSelected(number_of_songs_layout, "music_count".equals(sortKey));
        View time_added_layout = content.findViewById(R.id.time_added_layout);
        time_added_layout.setOnClickListener(this);
        setSortItemSelected(time_added_layout, "max(date)".equals(sortKey));
        View year_layout = content.findViewById(R.id.year_layout);
        year_layout.setOnClickListener(this);
        setSortItemSelected(year_layout, "year".equals(sortKey));
    }

    @Override
    protected void onConfirm() {
        // The dialog is dismissed first; the settings are saved afterwards from the fields it
        // already holds.
        dismiss();
        saveSortSettings(sortKey, sortChecked);
    }

    @Override
    public void onClick(View view) {
        // Tapping the row that is already selected returns early, so the chosen direction is kept
        // rather than reset.
        if (view.isSelected())
            return;
        int id = view.getId();
        clearContentSelection();
        view.setSelected(true);
        updateSortLabels(id);
        updateSortKey(id);
        // After a field change the direction falls back to the positive option, and the inherited
        // updateSortOrder receives the new key together with positive_layout.
        clearSelection();
        positiveLayout.setSelected(true);
        updateSortOrder(sortKey, R.id.positive_layout);
    }

}
