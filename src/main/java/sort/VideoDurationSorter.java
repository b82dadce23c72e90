/*
 * Sorts videos by their running time (the older entity's getSize), shortest first, and by title
 * where two run equally long. Like the other sorters of the video list, the chosen direction is
 * inverted, so the longest come first unless the user reverses the order.
 */
package sort;

import com.prisario.mediaplayer.entity.MediaItem;

public class VideoDurationSorter extends TitleComparator {

    @Override
    public void setReverse(boolean isReverse) {
        super.setReverse(!isReverse);
    }

    @Override
    public int compareTitle(MediaItem arg0, MediaItem arg1) {
        int compare = arg0.getSize() - arg1.getSize();
        if (compare == 0) {
            return super.compareTitle(arg0, arg1);
        }
        return compare > 0 ? 1 : -1;
    }
}
