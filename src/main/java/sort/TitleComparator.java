/*
 * Base VideoSorter comparator that orders MediaItems by title, ignoring case, and that subclasses
 * reuse as their tie-breaker.
 */
package sort;

import com.prisario.mediaplayer.entity.MediaItem;

import app.sort3.VideoSorter;

public class TitleComparator extends VideoSorter {

    public TitleComparator() {
    }

    @Override
    public int compare(Object arg0, Object arg1) {
        return compareTitle((MediaItem) arg0, (MediaItem) arg1);
    }

    public int compareTitle(MediaItem arg0, MediaItem arg1) {
        // Null titles sort after non-null ones: (null, "a") gives 1, and (null, null) gives 0.
        if (arg0.getTitle() == null)
            return arg1.getTitle() == null ? 0 : 1;
        if (arg1.getTitle() == null)
            return -1;
        return arg0.getTitle().compareToIgnoreCase(arg1.getTitle());
    }
}
