/*
 * Directory node of the browse tree that also holds its loaded child items, an icon resource,
 * saved scroll state and display flags. FileLoader fills in the items after a load and saves
 * scroll state per folder so it can be restored later.
 */
package filebrowser;

import com.lb.library.CollectionUtils;

import java.util.List;

public class FolderItem extends BrowseItem {
    private int iconResId;
    /**
     * Null until a load or the storage root sets it; FileLoader replaces the whole list rather
     * than editing it.
     */
    private List items;
    private boolean musicOnly;
    /**
     * Adapter position of the first visible row, paired with scrollTop as its pixel offset.
     */
    private int scrollPosition;
    private int scrollTop;
    private boolean showHidden;

    public FolderItem(FolderItem folderItem) {
        super(folderItem);
    }

    @Override
    public boolean isDirectory() {
        return true;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getScrollPosition() {
        return scrollPosition;
    }

    public int getScrollTop() {
        return scrollTop;
    }

    public int getItemCount() {
        return CollectionUtils.sizeOf(items);
    }

    public List getItems() {
        return items;
    }

    public boolean isMusicOnly() {
        return musicOnly;
    }

    public boolean isShowHidden() {
        return showHidden;
    }

    public boolean isRoot() {
        return getParent() == null;
    }

    public void setMusicOnly(boolean enabled) {
        musicOnly = enabled;
    }

    public void setShowHidden(boolean show) {
        showHidden = show;
    }

    public void setIconResId(int resId) {
        iconResId = resId;
    }

    public void setScrollPosition(int position) {
        scrollPosition = position;
    }

    public void setScrollTop(int top) {
        scrollTop = top;
    }

    public void setItems(List list) {
        // Replaces the list reference while holding this folder's lock.
        synchronized (this) {
            items = list;
        }
    }
}
