/*
 * Picks a video comparator from the saved sort style and applies it to lists. create reads the
 * style and reverse flag from the VideoSettings singleton, instantiates one of four subclasses and
 * sets the flag; sort orders the list with that comparator and then reverses it in place if
 * requested.
 */
package app.sort3;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.video.ui.VideoSettings;

import sort.TimeAddedComparator;
import sort.VideoDurationSorter;
import sort.TitleComparator;
import sort.DurationComparator;

public abstract class VideoSorter implements Comparator {
    private boolean reverse;

    public static VideoSorter create(int type) {
        VideoSorter videoSorter;
        String style = VideoSettings.getInstance().getSortStyle();
        if ("video_size".equals(style)) {
            videoSorter = new DurationComparator();
        } else if ("video_duration".equals(style)) {
            videoSorter = new VideoDurationSorter();
        } else if ("video_date".equals(style)) {
            videoSorter = new TimeAddedComparator();
        } else {
            // Any unmatched or null style falls back to TitleComparator.
            videoSorter = new TitleComparator();
        }
        videoSorter.setReverse(VideoSettings.getInstance().isSortReverse());
        return videoSorter;
    }

    public void sort(List list) {
        // Reversal happens after the ascending sort, so equal items also end up in reverse of
        // their input order.
        Collections.sort(list, this);
        if (reverse) {
            Collections.reverse(list);
        }
    }

    public void setReverse(boolean reverse) {
        this.reverse = reverse;
    }

}
