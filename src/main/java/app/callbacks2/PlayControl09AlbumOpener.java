/*
 * Opens ActivityAlbumMusic for a MusicSet on behalf of FragmentPlayControl09, after
 * PlayControl09AlbumLoader has posted it to the UI thread.
 */
package app.callbacks2;

import app.equalizer2.MusicSet;
import com.prisario.music.activity.ActivityAlbumMusic;
import com.prisario.music.activity.musicplay.FragmentPlayControl09;

public final class PlayControl09AlbumOpener implements Runnable {
    public final MusicSet album;
    public final FragmentPlayControl09 control;
    public final int mode;

    public PlayControl09AlbumOpener(FragmentPlayControl09 fragmentPlayControl09, MusicSet musicSet, int mode) {
        this.mode = mode;
        this.control = fragmentPlayControl09;
        this.album = musicSet;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The two cases are identical, so the mode from the loader does not alter the launch.
        switch (this.mode) {
            case 0:
                ActivityAlbumMusic.launch(this.control.baseActivity, this.album, true, false);
                return;
            default:
                ActivityAlbumMusic.launch(this.control.baseActivity, this.album, true, false);
                return;
        }
    }
}
