/*
 * Opens ActivityAlbumMusic for the MusicSet that PlayControl04AlbumLoader loaded, from the
 * fragment's baseActivity. It runs on the UI thread once posted there.
 */
package app.callbacks2;

import app.equalizer2.MusicSet;
import com.prisario.music.activity.ActivityAlbumMusic;
import com.prisario.music.activity.musicplay.FragmentPlayControl04;

public final class PlayControl04AlbumOpener implements Runnable {
    public final MusicSet album;
    public final FragmentPlayControl04 control;
    public final int mode;

    public PlayControl04AlbumOpener(FragmentPlayControl04 fragmentPlayControl04, MusicSet musicSet, int mode) {
        this.mode = mode;
        this.control = fragmentPlayControl04;
        this.album = musicSet;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Modes 0 and 1 both produce the same launch call.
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
