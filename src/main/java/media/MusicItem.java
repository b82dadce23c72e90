/*
 * A lyric or subtitle file offered for a video or song in the lyric-file lists: the file's name
 * and path (as LrcFileInfo keeps them), the title shown and searched in the list (the file name),
 * and the id of the media item the file was found for.
 */
package media;

import java.io.File;

import app.equalizer2.LrcFileInfo;

public class MusicItem extends LrcFileInfo {
    public String title;
    public int ownerId;

    public MusicItem(File file) {
        super(file);
        this.title = this.name;
    }
}
