/*
 * Orders music sets by their sort value, ascending unless reverse is set, while the set with id 1
 * always comes first whatever the direction.
 */
package app.sort2;

import com.prisario.music.entity.MusicSet;

import app.sort.PlaylistSorter;

public class MusicSetBaseComparator extends PlaylistSorter {

    @Override
    public int compare(Object o1, Object o2) {
        return compareSets((MusicSet) o1, (MusicSet) o2);
    }

    public int compareSets(MusicSet o1, MusicSet o2) {
        if (o1.getId() == 1) {
            // o1 排在最前
            return -1;
        } else if (o2.getId() == 1) {
            return 1;
        }
        int result = o1.getSort() - o2.getSort();
        if (reverse) {
            result = -result;
        }
        return result;
    }

}
