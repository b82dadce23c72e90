/*
 * Leaf node of the folder tree that never counts as a folder and carries the Music entry it stands
 * for, set after construction.
 */
package music.folder;

import com.prisario.music.entity.Music;

public class MusicNode extends FileNode{
    private Music music;

    public MusicNode(FolderNode parent) {
        super(parent);
    }

    @Override
    public boolean isFolder() {
        return false;
    }

    public Music getMusic() {
        return music;
    }

    public void setMusic(Music music) {
        this.music = music;
    }
}
