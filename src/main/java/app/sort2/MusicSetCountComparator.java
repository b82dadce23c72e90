/*
 * Orders music sets by song count, largest first unless reversed; counts 12 and 5 give -7, putting
 * the larger first. Id 1 stays first, and equal counts fall back to the date order.
 */
package app.sort2;

import com.prisario.music.entity.MusicSet;

public class MusicSetCountComparator extends MusicSetNumberComparator {

    @Override
    public int compare(Object o1, Object o2) {
        return compareSets((MusicSet) o1, (MusicSet) o2);
    }

    @Override
    public int compareSets(MusicSet o1, MusicSet o2) {
        int result;
        if ((o1.getId() == 1 || o2.getId() == 1)) {
            result = super.compareSets(o1, o2);
            return result;
        }
        result = o2.getMusicCount() - o1.getMusicCount();
        if (result == 0) {
            return super.compareSets(o1, o2);
        }
        return reverse ? -result : result;
    }

}
