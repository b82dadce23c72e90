/*
 * Leaf node for one track, holding the Music entry that listEntries built it from.
 */
package filebrowser;

import app.equalizer2.Music;

public final class FileItem extends FileNode {
    public Music music;

    public FileItem(FolderNode folderNode) {
        super(folderNode);
    }

    @Override // filebrowser.FileNode
    public final boolean isDirectory() {
        return false;
    }
}
