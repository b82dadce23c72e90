/*
 * Loads an artist set (mode 0, category -4) or an album set (other modes, category -5) for one
 * song. It then queues a PlayControl08AlbumOpener on the UI thread to show the result. The load
 * blocks whichever thread runs this. The opener gets mode 1 after an artist lookup and 0 after an
 * album lookup.
 */
package app.callbacks2;

import app.base.BaseActivity;
import app.equalizer2.Music;
import app.equalizer2.MusicSet;
import app.music.data.MusicStore;
import com.prisario.music.activity.musicplay.FragmentPlayControl08;

public final class PlayControl08AlbumLoader implements Runnable {
    public final FragmentPlayControl08 control;
    public final int mode;
    public final Music song;

    public PlayControl08AlbumLoader(FragmentPlayControl08 fragmentPlayControl08, Music music, int mode) {
        this.mode = mode;
        this.control = fragmentPlayControl08;
        this.song = music;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                // A null song would fail here, before anything is posted.
                MusicSet loadCategoryDetail = MusicStore.getInstance().loadCategoryDetail(-4, this.song.artist);
                FragmentPlayControl08 fragmentPlayControl08 = this.control;
                ((BaseActivity) fragmentPlayControl08.baseActivity).runOnUiThread(new PlayControl08AlbumOpener(fragmentPlayControl08, loadCategoryDetail, 1));
                return;
            default:
                // Default branch for every mode except 0.
                MusicSet loadCategoryDetail2 = MusicStore.getInstance().loadCategoryDetail(-5, this.song.album);
                FragmentPlayControl08 fragmentPlayControl082 = this.control;
                ((BaseActivity) fragmentPlayControl082.baseActivity).runOnUiThread(new PlayControl08AlbumOpener(fragmentPlayControl082, loadCategoryDetail2, 0));
                return;
        }
    }
}
