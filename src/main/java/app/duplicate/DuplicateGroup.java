/*
 * Holds the items that share one fingerprint, plus the smallest nonzero dateAdded seen, which
 * never rises above the seed passed to the constructor.
 */
package app.duplicate;

import com.prisario.mediaplayer.entity.MediaItem;

import java.util.ArrayList;
import java.util.List;

public class DuplicateGroup {
    private final String fingerprint;
    private long minDate;
    private final List items;

    public DuplicateGroup(String fingerprint, long minDate) {
        this.fingerprint = fingerprint;
        this.minDate = minDate;
        items = new ArrayList<>();
    }

    public void add(MediaItem mediaItem) {
        items.add(mediaItem);
        if (mediaItem.getDateAdded() != 0 && mediaItem.getDateAdded() < minDate)
            minDate = mediaItem.getDateAdded();
    }

    public int getSize() {
        return items.size();
    }

    public long getMinDate() {
        return minDate;
    }

    /**
     * Returns the live list, so sorting or editing it changes the group.
     */
    public List getItems() {
        return items;
    }

    public void removeItems(List removeItems) {
        items.removeAll(removeItems);
    }
}
