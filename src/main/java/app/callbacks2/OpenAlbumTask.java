/*
 * A UI-thread runnable that opens ActivityAlbumMusic for a prepared MusicSet from the fragment's
 * activity. Both mode branches make the same launch call with the flags true and false, so the
 * mode does not change what is opened.
 */
package app.callbacks2;

import com.prisario.music.activity.ActivityAlbumMusic;
import com.prisario.music.activity.musicplay.FragmentPlayControl01;

import app.equalizer2.MusicSet;

public final class OpenAlbumTask implements Runnable {
    public final int mode;
    public final FragmentPlayControl01 control;
    public final MusicSet album;

    public OpenAlbumTask(FragmentPlayControl01 fragmentPlayControl01, MusicSet musicSet, int i) {
        this.mode = i;
        this.control = fragmentPlayControl01;
        this.album = musicSet;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // Must run on the UI thread; PlayControl01Task posts it with runOnUiThread after
                // loading the set.
                ActivityAlbumMusic.launch(this.control.baseActivity, album, true, false);
                return;
            default:
                ActivityAlbumMusic.launch(this.control.baseActivity, this.album, true, false);
        }
    }
}
