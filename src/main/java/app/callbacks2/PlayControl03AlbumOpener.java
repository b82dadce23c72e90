/*
 * A Runnable posted by PlayControl03AlbumLoader onto the UI thread. It opens ActivityAlbumMusic
 * for the loaded MusicSet from the fragment's baseActivity.
 */
package app.callbacks2;

import app.equalizer2.MusicSet;
import com.prisario.music.activity.ActivityAlbumMusic;
import com.prisario.music.activity.musicplay.FragmentPlayControl03;

public final class PlayControl03AlbumOpener implements Runnable {
    public final MusicSet album;
    public final FragmentPlayControl03 control;
    public final int mode;

    public PlayControl03AlbumOpener(FragmentPlayControl03 fragmentPlayControl03, MusicSet musicSet, int mode) {
        this.mode = mode;
        this.control = fragmentPlayControl03;
        this.album = musicSet;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The loader passes mode 0 or 1, but both branches launch the same way, so the result is
        // the same.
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
