/*
 * A Runnable that PlayControl08AlbumLoader posts to the UI thread. It opens ActivityAlbumMusic for
 * the loaded MusicSet from the fragment's baseActivity.
 */
package app.callbacks2;

import app.equalizer2.MusicSet;
import com.prisario.music.activity.ActivityAlbumMusic;
import com.prisario.music.activity.musicplay.FragmentPlayControl08;

public final class PlayControl08AlbumOpener implements Runnable {
    public final MusicSet album;
    public final FragmentPlayControl08 control;
    public final int mode;

    public PlayControl08AlbumOpener(FragmentPlayControl08 fragmentPlayControl08, MusicSet musicSet, int mode) {
        this.mode = mode;
        this.control = fragmentPlayControl08;
        this.album = musicSet;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Mode 0 and mode 1 from the loader lead to the same launch.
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
