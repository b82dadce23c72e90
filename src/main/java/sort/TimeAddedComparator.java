/*
 * Orders MediaItems by date added, earlier first, with ties broken by the case-insensitive title
 * rule of TitleComparator. setReverse passes the opposite of the requested flag to the base class.
 */
package sort;

import com.prisario.mediaplayer.entity.MediaItem;

/**
 * sort by date
 */
public class TimeAddedComparator extends TitleComparator {

    /**
     * The requested direction is inverted.
     */
    @Override
    public void setReverse(boolean isReverse) {
        super.setReverse(!isReverse);
    }

    public TimeAddedComparator() {
    }

    @Override
    public int compare(Object arg0, Object arg1) {
        return compareTitle((MediaItem) arg0, (MediaItem) arg1);
    }

    @Override
    public int compareTitle(MediaItem arg0, MediaItem arg1) {
        // Only the sign of this long difference is returned, so large gaps cannot overflow an int;
        // equal dates fall back to title order.
        long compare = arg0.getDateAdded() - arg1.getDateAdded();
        if (compare == 0) {
            return super.compareTitle(arg0, arg1);
        }
        return compare > 0 ? 1 : -1;
    }
}
