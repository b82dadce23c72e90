/*
 * A Runnable that opens ActivityAlbumMusic for one MusicSet, using the baseActivity of a
 * FragmentPlayControl02. It always passes the flags true and false.
 */
package app.callbacks2;

import app.equalizer2.MusicSet;
import com.prisario.music.activity.ActivityAlbumMusic;
import com.prisario.music.activity.musicplay.FragmentPlayControl02;

public final class PlayControl02AlbumOpener implements Runnable {
    public final MusicSet album;
    public final FragmentPlayControl02 control;
    public final int mode;

    public PlayControl02AlbumOpener(FragmentPlayControl02 fragmentPlayControl02, MusicSet musicSet, int mode) {
        this.mode = mode;
        this.control = fragmentPlayControl02;
        this.album = musicSet;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Both branches make the same launch call, so the mode value does not change what happens.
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
