/*
 * A UI-thread Runnable that opens ActivityAlbumMusic for the MusicSet that
 * PlayControl06AlbumLoader loaded.
 */
package app.callbacks2;

import app.equalizer2.MusicSet;
import com.prisario.music.activity.ActivityAlbumMusic;
import com.prisario.music.activity.musicplay.FragmentPlayControl06;

public final class PlayControl06AlbumOpener implements Runnable {
    public final MusicSet album;
    public final FragmentPlayControl06 control;
    public final int mode;

    public PlayControl06AlbumOpener(FragmentPlayControl06 fragmentPlayControl06, MusicSet musicSet, int mode) {
        this.mode = mode;
        this.control = fragmentPlayControl06;
        this.album = musicSet;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Both branches launch identically, so the swapped modes from the loader have no effect.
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
