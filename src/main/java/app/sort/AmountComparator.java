/*
 * Orders playlists by track count, largest first, keeping id 1 ahead and breaking ties by the
 * parent's date order.
 */
package app.sort;

import app.equalizer2.MusicSet;

public final class AmountComparator extends PlaylistComparator {
    public AmountComparator(int type) {
        super(type);
    }

    @Override
    public int compareDefault(MusicSet a, MusicSet b) {
        if (a.id == 1 || b.id == 1) {
            return super.compareDefault(a, b);
        }

        // If a has 3 tracks and b has 5, the result is 2, placing a after b.
        int cmp = b.musicCount - a.musicCount;
        if (cmp == 0) {
            return super.compareDefault(a, b);
        }

        return this.reversed ? -cmp : cmp;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareDefault((MusicSet) o1, (MusicSet) o2);
    }
}
