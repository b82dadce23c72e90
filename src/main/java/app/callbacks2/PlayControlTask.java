/*
 * Looks up the tapped song's artist or album off the UI thread and then posts an AlbumOpenTask to
 * the activity's UI thread to show the result. The kind chooses the lookup: 0 loads the artist
 * category (-4), and any other value loads the album category (-5).
 */
package app.callbacks2;

import app.music.data.MusicStore;
import app.equalizer2.Music;
import app.equalizer2.MusicSet;

import com.prisario.music.activity.musicplay.FragmentPlayControl10;

public final class PlayControlTask implements Runnable {
    public final int kind;
    public final FragmentPlayControl10 control;
    public final Music song;

    public PlayControlTask(FragmentPlayControl10 control, Music song, int kind) {
        this.kind = kind;
        this.control = control;
        this.song = song;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        FragmentPlayControl10 control = this.control;
        switch (kind) {
            case 0: {
                // The lookup runs on whatever thread runs this task, so only the launch step is
                // handed back to the UI thread.
                MusicSet set = MusicStore.getInstance().loadCategoryDetail(-4, song.artist);
                control.baseActivity.runOnUiThread(new AlbumOpenTask(control, set, 1));
                break;
            }
            default: {
                MusicSet set = MusicStore.getInstance().loadCategoryDetail(-5, song.album);
                control.baseActivity.runOnUiThread(new AlbumOpenTask(control, set, 0));
            }
        }
    }
}
