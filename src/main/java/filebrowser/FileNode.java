/*
 * Tree node for the file browser. Each node copies its parent's path segments when it is built and
 * appends a slot for its own name, which setName fills in later; equality compares paths only.
 */
package filebrowser;

import java.util.ArrayList;

import app.core2.ViewUtils;

public abstract class FileNode {
    public final FolderNode parent;
    public String name;
    public String path;
    /** Names of all nodes from the root down to this one; the last entry is this node's name. */
    public final ArrayList pathSegments = new ArrayList();

    public FileNode(FolderNode folderNode) {
        this.parent = folderNode;
        if (folderNode != null) {
            this.pathSegments.addAll(folderNode.pathSegments);
        }
        // name is still null at this point, so the last segment stays a placeholder until setName
        // replaces it.
        this.pathSegments.add(this.name);
    }

    public final void setName(String newName) {
        this.name = newName;
        ArrayList arrayList = this.pathSegments;
        arrayList.set(arrayList.size() - 1, newName);
    }

    public abstract boolean isDirectory();

    @Override
    public final boolean equals(Object obj) {
        return this == obj || ((obj instanceof FileNode) && ViewUtils.objectsEqual(this.path, ((FileNode) obj).path));
    }
}
