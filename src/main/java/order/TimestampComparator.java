/*
 * Orders MediaItems by one numeric field chosen by mode: 0 uses dateAdded, 1 uses duration and any
 * other value uses size. Equal values fall back to the superclass compareByName. compare routes
 * every mode through the overridden compareByName, and setReversed sets the reversed flag to the opposite
 * of reversed in every mode.
 */
package order;

import media.MediaItem;

import app.sort.SortComparator;

public final class TimestampComparator extends SortComparator {
    public final int mode;

    public TimestampComparator(int mode) {
        super(2);
        this.mode = mode;
    }

    @Override
    public final void setReversed(boolean reversed) {
        switch (this.mode) {
            case 0:
                this.reversed = !reversed;
                return;
            case 1:
                this.reversed = !reversed;
                return;
            default:
                this.reversed = !reversed;
                return;
        }
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
                return compareByName((MediaItem) obj, (MediaItem) obj2);
            case 1:
                return compareByName((MediaItem) obj, (MediaItem) obj2);
            default:
                return compareByName((MediaItem) obj, (MediaItem) obj2);
        }
    }

    @Override
    public final int compareByName(MediaItem mediaItem, MediaItem mediaItem2) {
        switch (this.mode) {
            case 0:
                // Only the sign of the difference is kept: dateAdded values 500 and 300 give 200,
                // which returns 1, and equal values go to the superclass.
                long diff = mediaItem.date - mediaItem2.date;
                if (diff == 0) {
                    return super.compareByName(mediaItem, mediaItem2);
                }
                return diff > 0 ? 1 : -1;
            case 1:
                long diff2 = mediaItem.duration - mediaItem2.duration;
                if (diff2 == 0) {
                    return super.compareByName(mediaItem, mediaItem2);
                }
                return diff2 > 0 ? 1 : -1;
            default:
                long diff3 = mediaItem.size - mediaItem2.size;
                if (diff3 == 0) {
                    return super.compareByName(mediaItem, mediaItem2);
                }
                return diff3 > 0 ? 1 : -1;
        }
    }
}
