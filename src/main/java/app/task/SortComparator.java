/*
 * Bundles many unrelated orderings into one Comparator. The type code fixed at construction picks
 * the branch of compare that runs. Each branch casts both arguments to the class it expects, so an
 * instance must only sort elements of that class or compare throws ClassCastException. Most
 * branches return a plain difference of int fields for ascending order, and some swap the operands
 * to get descending order. Two shared instances are prebuilt for type codes 13 and 16.
 */
package app.task;

import android.view.View;

import app.equalizer2.Music;

import com.google.android.gms.ads.RequestConfiguration;

import filebrowser.FileNode;
import com.prisario.music.view.viewpager.ViewPager;

import java.io.File;
import java.util.Comparator;
import java.util.List;
import java.util.WeakHashMap;

import files.FileItem;
import files.RootFileItem;

import pager.ItemInfo;
import pager.ItemState;

import ranking.Ranked;

import sizing.SizedItem;

import app.listeners.ThemeItem;

import androidx.core.view.ViewCompat;

public final class SortComparator implements Comparator {

    /**
     * Type 13 orders strings by their index in RequestConfiguration.zza; a string missing from
     * that list gets index -1 and so sorts before every listed string.
     */
    public static final SortComparator LIST_ORDER = new SortComparator(13);

    /**
     * Type 16 has no branch of its own, so it reaches the default branch and compares Long values
     * numerically with Long.compare.
     */
    public static final SortComparator LONG_ORDER = new SortComparator(16);

    /**
     * Any value outside 0 to 15 shares the default Long ordering.
     */
    public final int type;

    public SortComparator(int type) {
        this.type = type;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        switch (type) {
            // Sorts by ascending coverWidth, then id, then title with case-sensitive compareTo;
            // for example, equal widths with ids 3 and 5 give -2, so the first one sorts first.
            case 0:
                Music music = (Music) o1;
                Music music2 = (Music) o2;
                int width = music.coverWidth - music2.coverWidth;
                if (width == 0) {
                    width = music.id - music2.id;
                }
                return width == 0 ? music.title.compareTo(music2.title) : width;
            // Same tie-break chain as type 0, keyed on coverHeight instead of coverWidth.
            case 1:
                Music music3 = (Music) o1;
                Music music4 = (Music) o2;
                int height = music3.coverHeight - music4.coverHeight;
                if (height == 0) {
                    height = music3.id - music4.id;
                }
                return height == 0 ? music3.title.compareTo(music4.title) : height;
            // Entries whose d is null go last. Among the rest, entries with a set to true come
            // first, then larger b comes first because the operands are swapped, then smaller c
            // comes first.
            case 2:
                androidx.recyclerview.widget.PrefetchTask entry = new androidx.recyclerview.widget.PrefetchTask(o1);
                androidx.recyclerview.widget.PrefetchTask otherEntry = new androidx.recyclerview.widget.PrefetchTask(o2);
                boolean noRecyclerView = entry.view == null;
                if (noRecyclerView != (otherEntry.view == null)) {
                    return noRecyclerView ? 1 : -1;
                }
                boolean flagged = entry.immediate;
                if (flagged != otherEntry.immediate) {
                    return flagged ? -1 : 1;
                }
                int i = otherEntry.viewVelocity - entry.viewVelocity;
                return i == 0 ? entry.distanceToItem - otherEntry.distanceToItem : i;
            // Orders views by getZ from highest to lowest, so the view drawn on top comes first;
            // equal depths return 0.
            case 3:
                View view = (View) o1;
                View view2 = (View) o2;
                float depth = ViewCompat.getZ(view);
                float depth2 = ViewCompat.getZ(view2);
                if (depth > depth2) {
                    return -1;
                }
                return depth < depth2 ? 1 : 0;
            // Newest file first, because o1's time is subtracted from o2's. The long difference
            // is reduced to -1, 0 or 1 rather than cast to int. Example: o1 modified at 2000 and
            // o2 at 1000 gives -1000, then -1, so o1 sorts first.
            case 4:
                long lastModified = ((File) o2).lastModified() - ((File) o1).lastModified();
                return lastModified == 0 ? 0 : lastModified < 0 ? -1 : 1;
            // Plain FileItem entries sort before RootFileItem entries, and items of the same kind
            // are ordered by name ignoring case.
            case 5:
                FileItem fileItem = (FileItem) o1;
                FileItem fileItem2 = (FileItem) o2;
                boolean isRoot = fileItem instanceof RootFileItem;
                if (!isRoot && (fileItem2 instanceof RootFileItem)) {
                    return -1;
                }
                if (isRoot && !(fileItem2 instanceof RootFileItem)) {
                    return 1;
                }
                return fileItem.name.compareToIgnoreCase(fileItem2.name);
            case 6:
                return ((ThemeItem) o1).index - ((ThemeItem) o2).index;
            case 7:
                ItemState itemState = (ItemState) o1;
                ItemState itemState2 = (ItemState) o2;
                return itemState.position - itemState2.position;
            // Requires the pager's LayoutParams on both views; page views come before decor views,
            // then ascending order breaks ties.
            case 8:
                View view3 = (View) o1;
                View view4 = (View) o2;
                ViewPager.LayoutParams sectionLayoutParams = (ViewPager.LayoutParams) view3.getLayoutParams();
                ViewPager.LayoutParams sectionLayoutParams2 = (ViewPager.LayoutParams) view4.getLayoutParams();
                boolean sectionPinned = sectionLayoutParams.isDecor;
                if (sectionPinned != sectionLayoutParams2.isDecor) {
                    return sectionPinned ? 1 : -1;
                }
                return sectionLayoutParams.position - sectionLayoutParams2.position;
            case 9:
                ItemInfo itemInfo = (ItemInfo) o1;
                ItemInfo itemInfo2 = (ItemInfo) o2;
                return itemInfo.position - itemInfo2.position;
            // Same rule as type 8.
            case 10:
                View view5 = (View) o1;
                View view6 = (View) o2;
                ViewPager.LayoutParams stickyLayoutParams = (ViewPager.LayoutParams) view5.getLayoutParams();
                ViewPager.LayoutParams stickyLayoutParams2 = (ViewPager.LayoutParams) view6.getLayoutParams();
                boolean stickyPinned = stickyLayoutParams.isDecor;
                if (stickyPinned != stickyLayoutParams2.isDecor) {
                    return stickyPinned ? 1 : -1;
                }
                return stickyLayoutParams.position - stickyLayoutParams2.position;
            // Compares only element 0, so an empty array throws ArrayIndexOutOfBoundsException.
            case 11:
                return ((int[]) o1)[0] - ((int[]) o2)[0];
            // Operands are swapped, so larger sizes sort first.
            case 12:
                return ((SizedItem) o2).size() - ((SizedItem) o1).size();
            case 13:
                String str = (String) o2;
                List list = (List) RequestConfiguration.zza;
                return list.indexOf((String) o1) - list.indexOf(str);
            case 14:
                return ((Ranked) o1).rank - ((Ranked) o2).rank;
            // Directories come before files. This line is passed only when both nodes are
            // directories, or when the first node is a file and the second is one too; both cases
            // fall through to a case-insensitive name compare. A file paired with a directory
            // returns 1.
            case 15:
                FileNode fileNode = (FileNode) o1;
                FileNode fileNode2 = (FileNode) o2;
                if (fileNode.isDirectory() && !fileNode2.isDirectory()) {
                    return -1;
                }
                if (fileNode.isDirectory() || !fileNode2.isDirectory()) {
                    return fileNode.name.compareToIgnoreCase(fileNode2.name);
                }
                return 1;
            default:
                return Long.compare(((Long) o1).longValue(), ((Long) o2).longValue());
        }
    }
}
