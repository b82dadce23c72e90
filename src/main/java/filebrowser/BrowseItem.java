/*
 * Base node of a browsable folder tree; each item keeps its parent, its path, its display name and
 * the chain of names from the root. Equality and hashing use only the path. Directories get a
 * trailing slash added to their path.
 */
package filebrowser;

import java.util.ArrayList;
import java.util.List;

public abstract class BrowseItem {
    private final FolderItem parent;
    // Names of all folders from the root down to this item; the last entry is this item's name.
    private final List children = new ArrayList();
    private String path;
    private String name;

    public BrowseItem(FolderItem folderItem) {
        parent = folderItem;
        if (folderItem != null) {
            // The parent's name chain is copied at construction, so later renames of an ancestor
            // do not show up here.
            children.addAll(folderItem.getChildren());
        }
        // The name is still null at this point; setName later replaces this last slot.
        children.add(name);
    }

    public FolderItem getParent() {
        return parent;
    }

    public String getPath() {
        return path;
    }

    public List getChildren() {
        return children;
    }

    public String getName() {
        return name;
    }

    public abstract boolean isDirectory();

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        String ownPath = path;
        String otherPath = ((BrowseItem) obj).path;
        if (ownPath != null) {
            return ownPath.equals(otherPath);
        }
        if (otherPath == null) {
            return true;
        }
        return false;
    }

    public void setPath(String newPath) {
        // Example: for a directory, "/music" becomes "/music/"; a file keeps its path exactly as
        // given.
        if (isDirectory() && !newPath.endsWith("/")) {
            newPath = newPath + "/";
        }
        path = newPath;
    }

    public void setName(String newName) {
        name = newName;
        // Relies on the constructor having added a last slot, so the chain is never empty here.
        children.set(children.size() - 1, newName);
    }

    @Override
    public int hashCode() {
        String str = path;
        return str != null ? str.hashCode() : 0;
    }
}
