/*
 * Orders MusicSet playlists by date (variant 0) or by name (any other variant). The set with id 1
 * is always passed to SortComparator.compareDefault, which puts it first, and ties fall back to
 * that method's sort field order. reversed flips the primary result here and the fallback's sort
 * field result there.
 */
package app.sort;

import app.equalizer2.MusicSet;

public class PlaylistComparator extends SortComparator {
    public final int variant;

    public PlaylistComparator(int type) {
        super(0);
        this.variant = type;
    }

    @Override
    public int compareDefault(MusicSet a, MusicSet b) {
        switch (this.variant) {
            case 0: {
                if (a.id == 1 || b.id == 1) {
                    return super.compareDefault(a, b);
                }

                int cmp;
                long dateB = b.date;
                long dateA = a.date;

                // A newer date on b gives 1, so later dates sort first.
                if (dateB > dateA) {
                    cmp = 1;
                } else if (dateB < dateA) {
                    cmp = -1;
                } else {
                    cmp = 0;
                }

                if (cmp == 0) {
                    return super.compareDefault(a, b);
                }

                return this.reversed ? -cmp : cmp;
            }
            default: {
                if (a.id == 1 || b.id == 1) {
                    return super.compareDefault(a, b);
                }

                String nameA = a.name;
                String nameB = b.name;
                // Case-sensitive, unlike SortComparator's name comparisons, so upper-case names
                // sort before lower-case ones.
                int cmp = nameA.compareTo(nameB);

                if (cmp == 0) {
                    return super.compareDefault(a, b);
                }

                return this.reversed ? -cmp : cmp;
            }
        }
    }

    @Override
    public int compare(Object o1, Object o2) {
        // Both branches cast to MusicSet and delegate in the same way.
        switch (this.variant) {
            case 0: {
                MusicSet a = (MusicSet) o1;
                MusicSet b = (MusicSet) o2;
                return compareDefault(a, b);
            }
            default: {
                MusicSet a = (MusicSet) o1;
                MusicSet b = (MusicSet) o2;
                return compareDefault(a, b);
            }
        }
    }
}
