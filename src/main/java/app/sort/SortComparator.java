/*
 * Raw Comparator for playlists, video sets and media items, chosen by sortType: 0 compares
 * MusicSet, 1 compares VideoSet by title, and anything else compares MediaItem by name. The
 * static factories read stored sort preferences, pick a comparator class and set reversed before
 * returning it. Only compareDefault applies reversed; the title and name comparisons ignore it.
 */
package app.sort;

import java.util.Comparator;

import media.MediaItem;
import media.VideoSet;
import app.equalizer2.MusicSet;
import app.player2.AppSettings;
import app.settings.MusicPreferences;
import filesort.FileModifiedComparator;
import order.TimestampComparator;

public class SortComparator implements Comparator {
    public boolean reversed;
    public final int sortType;

    public SortComparator(int type) {
        this.sortType = type;
    }

    public static SortComparator createPlaylistComparator() {
        // An unknown or absent playlist_sort value falls through to a plain SortComparator(0),
        // which orders by the sort field.
        String sortType = MusicPreferences.getInstance2().getString("playlist_sort", "default");
        boolean reversed = MusicPreferences.getInstance2().getBoolean("playlist_sort_reverse", false);

        SortComparator comparator;
        if ("name".equals(sortType)) {
            comparator = new PlaylistComparator(1);
        } else if ("amount".equals(sortType)) {
            comparator = new AmountComparator(0);
        } else if ("date".equals(sortType)) {
            comparator = new PlaylistComparator(0);
        } else {
            comparator = new SortComparator(0);
        }

        comparator.reversed = reversed;
        return comparator;
    }

    public static SortComparator createVideoComparator() {
        // The absent preference defaults to video_date, so the plain SortComparator(2) fallback is
        // reached only for an unrecognised value, and it then compares MediaItem names.
        String style = AppSettings.getInstance().preferences.getString(
                "pref_video_sort_style",
                "video_date"
        );
        SortComparator comparator;
        if ("video_size".equals(style)) {
            comparator = new TimestampComparator(2);
        } else if ("video_duration".equals(style)) {
            comparator = new TimestampComparator(1);
        } else if ("video_date".equals(style)) {
            comparator = new TimestampComparator(0);
        } else {
            comparator = new SortComparator(2);
        }

        boolean reversed = AppSettings.getInstance().preferences.getBoolean("pref_video_sort_reverse", false);
        comparator.setReversed(reversed);
        return comparator;
    }

    /** The video folders' order, from the folder sort sheet's keys. */
    public static SortComparator createVideoFolderComparator() {
        String style = AppSettings.getInstance().preferences.getString("pref_video_folder_sort_style", "video_folder_name");
        SortComparator comparator;
        if ("video_folder_amount".equals(style)) {
            comparator = new FileModifiedComparator(0);
        } else if ("video_folder_date".equals(style)) {
            comparator = new FileModifiedComparator(1);
        } else {
            comparator = new SortComparator(1);
        }
        comparator.setReversed(AppSettings.getInstance().preferences.getBoolean("pref_video_folder_sort_reverse", false));
        return comparator;
    }

    /**
     * A null name on a alone sorts a after b, a null name on b alone sorts b after a, and two null
     * names compare equal; otherwise the order is case-insensitive.
     */
    public int compareByName(MediaItem a, MediaItem b) {
        String nameA = a.title;
        if (nameA == null) {
            return b.title == null ? 0 : 1;
        }

        String nameB = b.title;
        if (nameB == null) {
            return -1;
        }

        return nameA.compareToIgnoreCase(nameB);
    }

    public int compareByTitle(VideoSet a, VideoSet b) {
        String titleA = a.name;

        if (titleA == null) {
            return b.name == null ? 0 : 1;
        }

        String titleB = b.name;

        if (titleB == null) {
            return -1;
        }

        return titleA.compareToIgnoreCase(titleB);
    }

    /**
     * The set with id 1 always sorts first, whatever reversed says. Others ascend by sort, so sort
     * 2 against sort 5 gives -3 and a comes first.
     */
    public int compareDefault(MusicSet a, MusicSet b) {
        if (a.id == 1) {
            return -1;
        }

        if (b.id == 1) {
            return 1;
        }

        int result = a.sort - b.sort;
        return this.reversed ? -result : result;
    }

    @Override
    public int compare(Object o1, Object o2) {
        // Casts follow sortType, so passing the wrong element type throws ClassCastException.
        switch (this.sortType) {
            case 0: {
                MusicSet a = (MusicSet) o1;
                MusicSet b = (MusicSet) o2;
                return compareDefault(a, b);
            }
            case 1: {
                VideoSet a = (VideoSet) o1;
                VideoSet b = (VideoSet) o2;
                return compareByTitle(a, b);
            }
            default: {
                MediaItem a = (MediaItem) o1;
                MediaItem b = (MediaItem) o2;
                return compareByName(a, b);
            }
        }
    }

    /**
     * Both branches store the flag in the same way.
     */
    public void setReversed(boolean reversed) {
        switch (this.sortType) {
            case 1:
                this.reversed = reversed;
                break;
            default:
                this.reversed = reversed;
                break;
        }
    }
}
