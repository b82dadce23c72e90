/*
 * A Runnable that loads a MusicSet for a song and then shows it. Mode 0 asks MusicStore for
 * category -4 keyed by the artist. Any other mode asks for category -5 keyed by the album. The
 * load stays on the calling thread. The opener is posted to the UI thread with runOnUiThread, so
 * the launch always happens there.
 */
package app.callbacks2;

import app.base.BaseActivity;
import app.equalizer2.Music;
import app.equalizer2.MusicSet;
import app.music.data.MusicStore;
import com.prisario.music.activity.musicplay.FragmentPlayControl04;

public final class PlayControl04AlbumLoader implements Runnable {
    public final FragmentPlayControl04 control;
    public final int mode;
    public final Music song;

    public PlayControl04AlbumLoader(FragmentPlayControl04 fragmentPlayControl04, Music music, int mode) {
        this.mode = mode;
        this.control = fragmentPlayControl04;
        this.song = music;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                // Dereferences song.artist, so the song passed to the constructor must be
                // non-null.
                MusicSet loadCategoryDetail = MusicStore.getInstance().loadCategoryDetail(-4, this.song.artist);
                FragmentPlayControl04 fragmentPlayControl04 = this.control;
                ((BaseActivity) fragmentPlayControl04.baseActivity).runOnUiThread(new PlayControl04AlbumOpener(fragmentPlayControl04, loadCategoryDetail, 0));
                return;
            default:
                // The fallback branch covers every mode that is not 0.
                MusicSet loadCategoryDetail2 = MusicStore.getInstance().loadCategoryDetail(-5, this.song.album);
                FragmentPlayControl04 fragmentPlayControl042 = this.control;
                ((BaseActivity) fragmentPlayControl042.baseActivity).runOnUiThread(new PlayControl04AlbumOpener(fragmentPlayControl042, loadCategoryDetail2, 1));
                return;
        }
    }
}
