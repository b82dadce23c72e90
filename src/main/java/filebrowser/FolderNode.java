/*
 * Directory node whose children list is read and replaced only under its own lock, which
 * listEntries also takes when it sets loaded.
 */
package filebrowser;

import java.util.List;

public final class FolderNode extends FileNode {
    public List children;
    public boolean loaded;
    /**
     * When true, listEntries returns children instead of scanning the disk.
     */
    public boolean cached;
    /** Icon of a storage volume under the synthetic root; 0 for other folders. */
    public int iconRes;
    public int position;
    public int offset;

    public FolderNode(FolderNode folderNode) {
        super(folderNode);
    }

    @Override // filebrowser.FileNode
    public final boolean isDirectory() {
        return true;
    }

    public final List getChildren() {
        synchronized (this) {
            return children;
        }
    }

    public final void setChildren(List children) {
        synchronized (this) {
            this.children = children;
        }
    }
}
