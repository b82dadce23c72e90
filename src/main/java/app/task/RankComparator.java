/*
 * Orders Music objects by a rank looked up by id in a shared map, highest first, with rank values
 * obtained through AppHelper.getLongOrZero. Equal ranks fall back to ascending id, so two
 * different ids never compare equal.
 */
package app.task;

import java.util.Comparator;
import java.util.Map;

import app.equalizer2.Music;
import app.support.AppHelper;

public final class RankComparator implements Comparator {
    public final Map rankMap;

    public RankComparator(Map rankMap) {
        this.rankMap = rankMap;
    }

    @Override
    public final int compare(Object first, Object second) {
        Music firstMusic = (Music) first;
        Music secondMusic = (Music) second;
        int secondId = secondMusic.id;
        Map ranks = this.rankMap;
        // The arguments are swapped to sort descending. If the second song has rank 5 and the
        // first rank 2, the result is positive and the first sorts after.
        int result = Long.compare(AppHelper.getLongOrZero(secondId, ranks),
                AppHelper.getLongOrZero(firstMusic.id, ranks));
        if (result != 0) {
            return result;
        }

        return Integer.compare(firstMusic.id, secondMusic.id);
    }
}
