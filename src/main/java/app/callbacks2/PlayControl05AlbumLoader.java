/*
 * Loads an artist set (mode 0, category -4) or an album set (other modes, category -5) for one
 * song from MusicStore, then posts a PlayControl05AlbumOpener through runOnUiThread. Only the
 * opening step is moved to the UI thread. The lookup itself runs where run() is called.
 */
package app.callbacks2;

import app.base.BaseActivity;
import app.equalizer2.Music;
import app.equalizer2.MusicSet;
import app.music.data.MusicStore;
import com.prisario.music.activity.musicplay.FragmentPlayControl05;

public final class PlayControl05AlbumLoader implements Runnable {
    public final FragmentPlayControl05 control;
    public final int mode;
    public final Music song;

    public PlayControl05AlbumLoader(FragmentPlayControl05 fragmentPlayControl05, Music music, int mode) {
        this.mode = mode;
        this.control = fragmentPlayControl05;
        this.song = music;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                // Needs a non-null song. The artist string is passed to MusicStore unchanged.
                MusicSet loadCategoryDetail = MusicStore.getInstance().loadCategoryDetail(-4, this.song.artist);
                FragmentPlayControl05 fragmentPlayControl05 = this.control;
                ((BaseActivity) fragmentPlayControl05.baseActivity).runOnUiThread(new PlayControl05AlbumOpener(fragmentPlayControl05, loadCategoryDetail, 0));
                return;
            default:
                // Any mode other than 0 loads by album.
                MusicSet loadCategoryDetail2 = MusicStore.getInstance().loadCategoryDetail(-5, this.song.album);
                FragmentPlayControl05 fragmentPlayControl052 = this.control;
                ((BaseActivity) fragmentPlayControl052.baseActivity).runOnUiThread(new PlayControl05AlbumOpener(fragmentPlayControl052, loadCategoryDetail2, 1));
                return;
        }
    }
}
