/*
 * A sorted collection that is no SortedSet but keeps the comparator it is sorted by, as
 * app.util3.AppUtils.hasSameComparator tests for it.
 */
package r9;

import java.util.ArrayList;
import java.util.Comparator;

public class SortedArraySet extends ArrayList {
    public final Comparator comparator;

    public SortedArraySet(Comparator comparator) {
        this.comparator = comparator;
    }
}
