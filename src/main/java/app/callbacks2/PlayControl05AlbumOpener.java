/*
 * Opens ActivityAlbumMusic for a loaded MusicSet from FragmentPlayControl05's baseActivity.
 * PlayControl05AlbumLoader posts it to the UI thread.
 */
package app.callbacks2;

import app.equalizer2.MusicSet;
import com.prisario.music.activity.ActivityAlbumMusic;
import com.prisario.music.activity.musicplay.FragmentPlayControl05;

public final class PlayControl05AlbumOpener implements Runnable {
    public final MusicSet album;
    public final FragmentPlayControl05 control;
    public final int mode;

    public PlayControl05AlbumOpener(FragmentPlayControl05 fragmentPlayControl05, MusicSet musicSet, int mode) {
        this.mode = mode;
        this.control = fragmentPlayControl05;
        this.album = musicSet;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Mode 0 and every other mode run the identical launch call.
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
