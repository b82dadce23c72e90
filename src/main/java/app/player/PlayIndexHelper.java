/*
 * Small list helpers of the video player: a one-item list for the calls that take several items,
 * and the position of an item in the play list (compared with equals).
 */
package app.player;

import java.util.ArrayList;
import java.util.List;

public final class PlayIndexHelper {
    private PlayIndexHelper() {
    }

    public static <T> List<T> toList(T item) {
        List<T> list = new ArrayList<>(1);
        list.add(item);
        return list;
    }

    public static <T> List<T> toQueueItems(T item) {
        return toList(item);
    }

    public static int indexOf(List list, Object item) {
        return list == null ? -1 : list.indexOf(item);
    }

    // The item's position, or fallback when the list does not hold it.
    public static int resolveIndex(List list, Object item, int fallback) {
        int index = indexOf(list, item);
        return index >= 0 ? index : fallback;
    }
}
