/*
 * Runs on the UI thread and opens ActivityAlbumMusic for the music set that PlayControlTask
 * loaded, passing the same two flags for either kind.
 */
package app.callbacks2;

import com.prisario.music.activity.ActivityAlbumMusic;
import com.prisario.music.activity.musicplay.FragmentPlayControl10;

import app.equalizer2.MusicSet;

public final class AlbumOpenTask implements Runnable {
    public final int kind;
    public final FragmentPlayControl10 control;
    public final MusicSet result;

    public AlbumOpenTask(FragmentPlayControl10 control, MusicSet set, int kind) {
        this.kind = kind;
        this.control = control;
        this.result = set;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                ActivityAlbumMusic.launch(control.baseActivity, result, true, false);
                break;
            }
            default: {
                ActivityAlbumMusic.launch(control.baseActivity, result, true, false);
            }
        }
    }
}
