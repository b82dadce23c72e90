/*
 * Folder node whose child nodes live in a list replaced through setChildren; that list and the
 * scanned flag are accessed under the node's own monitor. The counting methods and getMusicList
 * walk a snapshot of the list and tell folders from music nodes by isFolder. The icon, selectable
 * flag and stored counts are plain values that callers set and read.
 */
package music.folder;

import com.prisario.music.entity.Music;

import java.util.ArrayList;
import java.util.List;

public class FolderNode extends FileNode {
    private boolean selectable;
    private boolean scanned;
    private int musicCount;
    private int selectedCount;
    private int icon;

    /**
     * Child nodes, both folders and music. The list is null until setChildren is called, and every
     * reader here treats null as having no children.
     */
    private List children2;

    public FolderNode(FolderNode parent) {
        super(parent);
    }

    @Override
    public boolean isFolder() {
        return true;
    }

    public int getIcon() {
        return icon;
    }

    public List getChildren2() {
        synchronized (this) {
            return children2;
        }
    }

    public int countMusic() {
        // Read once into a local so the loop walks a single list even if setChildren swaps it
        // meanwhile.
        List children = this.children2;
        int count = 0;
        if (children != null) {
            for (FileNode fileNode : (List<FileNode>) children) {
                if (fileNode.isFolder()) {
                    continue;
                }
                count++;
            }
        }
        return count;
    }

    /**
     * Collects the Music of each non-folder child in list order, skipping nodes without one, then
     * appends the given music if the list does not already contain it. For example, children
     * [folder, a, b] with music c give [a, b, c], while music a gives [a, b].
     */
    public List getMusicList(Music music) {
        List<Music> musicList = new ArrayList<>();
        List children = this.children2;
        if (children != null) {
            for (FileNode fileNode : (List<FileNode>) children) {
                if (fileNode.isFolder()) {
                    continue;
                }
                // Every non-folder child must be a MusicNode, or this cast throws.
                MusicNode node = (MusicNode) fileNode;
                Music music2 = node.getMusic();
                if (music2 != null) {
                    musicList.add(music2);
                }
            }
        }
        if (music != null && !musicList.contains(music)) {
            musicList.add(music);
        }
        return musicList;
    }

    public int getMusicCount() {
        return musicCount;
    }

    public int getSelectedCount() {
        return selectedCount;
    }

    public int countFolders() {
        List children = this.children2;
        int count = 0;
        if (children != null) {
            for (FileNode fileNode : (List<FileNode>)children) {
                if (fileNode.isFolder()) {
                    count++;
                }
            }
        }
        return count;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public boolean isScanned() {
        synchronized (this) {
            return scanned;
        }
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setScanned(boolean scanned) {
        synchronized (this) {
            this.scanned = scanned;
        }
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    /**
     * Replaces the whole list rather than editing it, so the loops above keep working on the list
     * they already read.
     */
    public void setChildren(List children) {
        synchronized (this) {
            this.children2 = children;
        }
    }

    public void setMusicCount(int musicCount) {
        this.musicCount = musicCount;
    }

    public void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
    }
}
