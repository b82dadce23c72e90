/*
 * Chooses and runs a folder comparator from the saved video settings. create reads the folder sort
 * style and reverse flag from the VideoSettings singleton, instantiates one of three subclasses
 * and stores the flag on it; sort then orders a list with that comparator and reverses it in place
 * when the flag is set.
 */
package app.sort3;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.video.ui.VideoSettings;

import app.sort4.FolderAmountSorter;
import app.sort4.FolderDateSorter;
import app.sort4.FolderNameSorter;

public abstract class VideoFolderSorter implements Comparator {
    private boolean reverse;

    public static VideoFolderSorter create() {
        VideoFolderSorter videoFolderSorter;
        String style = VideoSettings.getInstance().getFolderSortStyle();
        boolean sortReverse = VideoSettings.getInstance().isFolderSortReverse();
        if ("video_folder_amount".equals(style)) {
            videoFolderSorter = new FolderAmountSorter();
        } else if ("video_folder_date".equals(style)) {
            videoFolderSorter = new FolderDateSorter();
        } else {
            // Any other style string, including null, falls back to name ordering, since the
            // equals checks are null-safe.
            videoFolderSorter = new FolderNameSorter();
        }
        videoFolderSorter.setReverse(sortReverse);
        return videoFolderSorter;
    }

    public void setReverse(boolean reverse) {
        this.reverse = reverse;
    }

    /**
     * Sorting and then reversing gives descending order; because Collections.sort is stable, items
     * that compare equal also end up in reverse of their input order.
     */
    public void sort(List list) {
        Collections.sort(list, this);
        if (reverse) {
            Collections.reverse(list);
        }
    }

}
