/*
 * Orders music sets by date, passing o2 before o1 to compareLongs and flipping again when reverse
 * is set. The set with id 1 stays first, and equal dates fall back to the sort value.
 */
package app.sort2;

import com.prisario.music.entity.MusicSet;

public class MusicSetNumberComparator extends MusicSetBaseComparator {

    @Override
    public int compare(Object o1, Object o2) {
        return compareSets((MusicSet) o1, (MusicSet) o2);
    }

    @Override
    public int compareSets(MusicSet o1, MusicSet o2) {
        if (!(o1.getId() == 1 || o2.getId() == 1)) {
            int result = compareLongs(o2.getDate(), o1.getDate());
            if (result == 0) {
                return super.compareSets(o1, o2);
            }
            if (reverse) {
                result = -result;
            }
            return result;
        }
        return super.compareSets(o1, o2);
    }

}
