/*
 * A Runnable that stores a song's play position and time through MusicStore.updatePlayTime when it
 * runs. Every value it needs is held in final fields set at construction.
 */
package app.task;

import app.equalizer2.Music;
import app.music.data.MusicStore;

public final class PlaybackUpdateTask implements Runnable {

    public final int mode;
    public final Music music;
    public final long time;
    public final int position;

    public PlaybackUpdateTask(Music music, long time, int position, int mode) {
        this.mode = mode;
        this.music = music;
        this.time = time;
        this.position = position;
    }

    @Override
    public final void run() {
        // Either mode value leads to the same updatePlayTime call with the song id, position and
        // time.
        if (this.mode != 0) {
            MusicStore.getInstance().updatePlayTime(this.music.id, this.position, this.time);
        } else {
            MusicStore.getInstance().updatePlayTime(this.music.id, this.position, this.time);
        }
    }
}
