/*
 * Launches ActivityAlbumMusic from FragmentPlayControl07's baseActivity for a loaded MusicSet. The
 * loader always runs it on the UI thread.
 */
package app.callbacks2;

import app.equalizer2.MusicSet;
import com.prisario.music.activity.ActivityAlbumMusic;
import com.prisario.music.activity.musicplay.FragmentPlayControl07;

public final class PlayControl07AlbumOpener implements Runnable {
    public final MusicSet album;
    public final FragmentPlayControl07 control;
    public final int mode;

    public PlayControl07AlbumOpener(FragmentPlayControl07 fragmentPlayControl07, MusicSet musicSet, int mode) {
        this.mode = mode;
        this.control = fragmentPlayControl07;
        this.album = musicSet;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The mode is read but does not change the outcome, because both cases make the same call.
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
