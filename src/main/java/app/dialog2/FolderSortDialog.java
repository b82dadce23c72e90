/*
 * Lets the user sort folders by name, song count or date, in either direction, with a separate
 * stored setting for each value of a convert flag. newInstanceWithConvert puts that flag in the
 * arguments, readArguments copies it into convertMode, and the getters and the save step pass it
 * to MusicPreferences, so convertMode must be read before the stored key is fetched. Row clicks
 * and onConfirm work as in the other sort dialogs: clicks swap the selection and reset the
 * direction, and confirm saves the choice and notifies AudioController.
 */
package app.dialog2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import audio.mp3.music.player.R;

import app.color.MusicPreferences;

import player.AudioController;

public class FolderSortDialog extends BaseSortDialog implements View.OnClickListener {

    private LinearLayout sortContent;

    /**
     * Selects which of the two stored folder sort settings this dialog reads and writes; it is
     * false unless the "convert" argument was set.
     */
    private boolean convertMode;

    private void clearContentSelection() {
        if (sortContent != null) {
            for (int i = 0, count = sortContent.getChildCount(); i < count; i++)
                sortContent.getChildAt(i).setSelected(false);
        }
    }

    /**
     * Same as newInstanceWithConvert(false), so the plain factory also provides the "convert"
     * argument.
     */
    public static FolderSortDialog newInstance() {
        return newInstanceWithConvert(false);
    }

    public static FolderSortDialog newInstanceWithConvert(boolean convert) {
        FolderSortDialog dialog = new FolderSortDialog();
        Bundle data = new Bundle();
        data.putBoolean("convert", convert);
        dialog.setArguments(data);
        return dialog;
    }

    /**
     * The folder name row gets A-Z captions, the time-added row gets new/old captions, and every
     * other id gets small / large.
     */
    private void updateSortLabels(int id) {
        if (id == R.id.folder_name_layout) {
            positiveText.setText(R.string.sort_from_a_to_z);
            reverseText.setText(R.string.sort_from_z_to_a);
        } else if (id == R.id.time_added_layout) {
            positiveText.setText(R.string.sort_from_new_to_old);
            reverseText.setText(R.string.sort_from_old_to_new);
        } else {
            positiveText.setText(R.string.sort_from_small_to_large);
            reverseText.setText(R.string.sort_from_large_to_small);
        }
    }

    private void setSortItemSelected(View child, boolean isSelected) {
        child.setSelected(isSelected);
        if (isSelected) updateSortLabels(child.getId());
    }

    /**
     * Unlike the album and artist dialogs, any id other than name or date becomes "amount", so the
     * song-count row needs no explicit check.
     */
    private void updateSortKey(int id) {
        if (id == R.id.folder_name_layout) sortKey = "name";
        else if (id == R.id.time_added_layout) sortKey = "date";
        else sortKey = "amount";
    }

    /**
     * Both writes are keyed by convertMode, so saving in one mode leaves the other mode's settings
     * untouched. A null key still saves the reverse flag.
     */
    private void saveSortSettings(String sortKey, boolean isReverse) {
        if (sortKey != null) {
            MusicPreferences.getInstance().setFolderSortStyle(sortKey, convertMode);
        }
        MusicPreferences.getInstance().setFolderSortReverse(isReverse, convertMode);
        AudioController.getInstance().notifyQueueChanged();
    }

    @Override
    protected String getSortKey() {
        return MusicPreferences.getInstance().getFolderSortStyle(convertMode);
    }

    @Override
    protected boolean isDefaultChecked() {
        return MusicPreferences.getInstance().isFolderSortReverse(convertMode);
    }

    @Override
    protected boolean isPositiveSort(String sortKey) {
        // Only the song-count key is a positive sort; name and date are not.
        return "amount".equals(sortKey);
    }

    @Override
    public void inflateContent(LayoutInflater layoutInflater, FrameLayout frameLayout) {
        View content = layoutInflater.inflate(R.layout.layout_sort_folder_content, frameLayout, true);
        sortContent = content.findViewById(R.id.sort_content);
        View folder_name_layout = content.findViewById(R.id.folder_name_layout);
        folder_name_layout.setOnClickListener(this);
        // At most one row matches the key. An unmatched key leaves all three rows unselected.
        setSortItemSelected(folder_name_layout, "name".equals(sortKey));
        View number_of_songs_layout = content.findViewById(R.id.number_of_songs_layout);
        number_of_songs_layout.setOnClickListener(this);
        setSortItemSelected(number_of_songs_layout, "amount".equals(sortKey));
        View time_added_layout = content.findViewById(R.id.time_added_layout);
        time_added_layout.setOnClickListener(this);
        setSortItemSelected(time_added_layout, "date".equals(sortKey));
    }

    @Override
    protected void onConfirm() {
        // The dialog is dismissed before the mode-specific settings are saved.
        dismiss();
        saveSortSettings(sortKey, sortChecked);
    }

    @Override
    public void readArguments(Bundle bundle) {
        // A missing "convert" entry reads as false, the same as newInstance.
        convertMode = bundle.getBoolean("convert");
    }

    @Override
    public void onClick(View view) {
        // A tap on the current row returns early and keeps the chosen direction.
        if (view.isSelected())
            return;
        int id = view.getId();
        clearContentSelection();
        view.setSelected(true);
        updateSortLabels(id);
        updateSortKey(id);
        // Switching field resets the direction to the positive option through the inherited
        // updateSortOrder.
        clearSelection();
        positiveLayout.setSelected(true);
        updateSortOrder(sortKey, R.id.positive_layout);
    }

}
