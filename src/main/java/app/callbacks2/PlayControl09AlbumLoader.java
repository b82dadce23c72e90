/*
 * Runs a MusicStore lookup for one song. Mode 0 fetches category -4 by artist, and any other mode
 * fetches category -5 by album. The found set is then passed to a PlayControl09AlbumOpener posted
 * with runOnUiThread. The fetch stays on the running thread, and only opening the screen happens
 * on the UI thread.
 */
package app.callbacks2;

import app.base.BaseActivity;
import app.equalizer2.Music;
import app.equalizer2.MusicSet;
import app.music.data.MusicStore;
import com.prisario.music.activity.musicplay.FragmentPlayControl09;

public final class PlayControl09AlbumLoader implements Runnable {
    public final FragmentPlayControl09 control;
    public final int mode;
    public final Music song;

    public PlayControl09AlbumLoader(FragmentPlayControl09 fragmentPlayControl09, Music music, int mode) {
        this.mode = mode;
        this.control = fragmentPlayControl09;
        this.song = music;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                // song must be set. A null song throws here and nothing is posted.
                MusicSet loadCategoryDetail = MusicStore.getInstance().loadCategoryDetail(-4, this.song.artist);
                FragmentPlayControl09 fragmentPlayControl09 = this.control;
                ((BaseActivity) fragmentPlayControl09.baseActivity).runOnUiThread(new PlayControl09AlbumOpener(fragmentPlayControl09, loadCategoryDetail, 0));
                return;
            default:
                // All modes except 0 use the album lookup.
                MusicSet loadCategoryDetail2 = MusicStore.getInstance().loadCategoryDetail(-5, this.song.album);
                FragmentPlayControl09 fragmentPlayControl092 = this.control;
                ((BaseActivity) fragmentPlayControl092.baseActivity).runOnUiThread(new PlayControl09AlbumOpener(fragmentPlayControl092, loadCategoryDetail2, 1));
                return;
        }
    }
}
