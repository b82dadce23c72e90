/*
 * One playlist backup that can be restored: its file, the name shown for it, when it was made and
 * how many playlists and songs it holds.
 */
package app.backup;

import java.io.File;

public class PlaylistSummary {
    private final File file;
    private final String name;
    private final long time;
    private final int playlistCount;
    private final int songCount;

    public PlaylistSummary(File file, String name, long time, int playlistCount, int songCount) {
        this.file = file;
        this.name = name;
        this.time = time;
        this.playlistCount = playlistCount;
        this.songCount = songCount;
    }

    public File getFile() {
        return file;
    }

    public String getName() {
        return name;
    }

    public long getTime() {
        return time;
    }

    public int getPlaylistCount() {
        return playlistCount;
    }

    public int getSongCount() {
        return songCount;
    }
}
