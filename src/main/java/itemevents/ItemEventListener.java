/*
 * Told by the duplicate groups' list when the chosen files change: the duplicate-finder screen
 * then shows how many files are chosen and their total size, and offers the delete button only
 * while at least one file is chosen.
 */
package itemevents;

import java.util.Set;

import app.task.MusicUtils;
import audio.mp3.music.player.R;
import com.prisario.video.activity.VideoActivityFilterDuplicate;
import media.MediaItem;

public final class ItemEventListener {
    public final VideoActivityFilterDuplicate activity;

    public ItemEventListener(VideoActivityFilterDuplicate activity) {
        this.activity = activity;
    }

    public void onSelectionChanged(Set selected) {
        long size = 0L;
        for (Object item : selected) {
            size += ((MediaItem) item).size;
        }
        activity.fileCountView.setText(activity.getString(R.string.duplicated_finder_select_all, selected.size()));
        activity.fileSizeView.setText(MusicUtils.formatSize(activity, size));
        activity.findViewById(R.id.delete).setEnabled(!selected.isEmpty());
    }
}
