/*
 * Abstract node of a folder tree, whose concrete kinds report through isFolder whether they are
 * folders. Each node holds a path, a title and a list with the titles of all its ancestors
 * followed by its own. That list is copied from the parent's list when the node is constructed.
 */
package music.folder;

import util.MusicUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class FileNode {

    private String title;

    private String path;

    private final List children = new ArrayList();

    private FolderNode parent;

    public FileNode(FolderNode parent) {
        this.parent = parent;
        // titles of all ancestors, followed by this node's own title
        if (parent != null) {
            this.children.addAll(parent.getChildren());
        }
        // The last slot is reserved for this node's title. It holds null at this point because no
        // title has been set yet.
        this.children.add(title);
    }

    public FolderNode getParent() {
        return parent;
    }

    public String getPath() {
        return path;
    }

    public List getChildren() {
        return children;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FileNode)) {
            return false;
        }
        FileNode fileNode = (FileNode) obj;
        // Equality depends on the path alone, so a folder node and a music node with equal paths
        // compare equal.
        return MusicUtil.isEqual(this.path, fileNode.path);
    }

    public abstract boolean isFolder();

    public void setPath(String path) {
        this.path = path;
    }

    public void setTitle(String title) {
        this.title = title;
        // Overwrites the slot the constructor reserved, leaving the ancestors' titles before it
        // untouched.
        this.children.set(children.size() - 1, title);
    }
}
