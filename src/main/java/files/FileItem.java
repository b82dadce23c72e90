/*
 * One entry of the folder browser: a folder, with its name, full path and the folder it was found
 * in (null for the starting folder). iconRes may name the entry's own icon; 0 shows the folder
 * icon. Once the folder has been opened, children holds its entries, and scrollPosition and
 * scrollOffset where its list was scrolled to when a child folder was opened.
 */
package files;

import java.util.List;

public class FileItem {
    public final FileItem parent;
    public String name;
    public String path;
    public int iconRes;
    public List<FileItem> children;
    public int scrollPosition;
    public int scrollOffset;

    public FileItem(FileItem parent) {
        this.parent = parent;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
