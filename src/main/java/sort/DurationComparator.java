/*
 * Orders MediaItems by duration, smaller first, with ties broken by the case-insensitive title
 * rule of TitleComparator. setReverse passes the opposite of the requested flag to the base class.
 */
package sort;

import com.prisario.mediaplayer.entity.MediaItem;

/**
 * sort by duration
 */
public class DurationComparator extends TitleComparator {
    /**
     * The requested direction is inverted.
     */
    @Override
    public void setReverse(boolean isReverse) {
        super.setReverse(!isReverse);
    }

    public DurationComparator() {
    }

    @Override
    public int compare(Object arg0, Object arg1) {
        return compareTitle((MediaItem) arg0, (MediaItem) arg1);
    }

    @Override
    public int compareTitle(MediaItem arg0, MediaItem arg1) {
        // The long difference is reduced to its sign instead of cast to int, which could overflow;
        // for example 3000 vs 1000 gives 2000, so 1.
        long compare = arg0.getDuration() - arg1.getDuration();
        if (compare == 0) {
            return super.compareTitle(arg0, arg1);
        }
        return compare > 0 ? 1 : -1;
    }
}
