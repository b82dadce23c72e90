/*
 * For one song, loads a MusicSet from MusicStore: mode 0 uses category -4 with the artist, and any
 * other mode uses category -5 with the album. It then posts a PlayControl06AlbumOpener to the UI
 * thread. Unlike some sibling loaders, this one passes opener mode 1 for the artist and 0 for the
 * album. The opener treats both the same.
 */
package app.callbacks2;

import app.base.BaseActivity;
import app.equalizer2.Music;
import app.equalizer2.MusicSet;
import app.music.data.MusicStore;
import com.prisario.music.activity.musicplay.FragmentPlayControl06;

public final class PlayControl06AlbumLoader implements Runnable {
    public final FragmentPlayControl06 control;
    public final int mode;
    public final Music song;

    public PlayControl06AlbumLoader(FragmentPlayControl06 fragmentPlayControl06, Music music, int mode) {
        this.mode = mode;
        this.control = fragmentPlayControl06;
        this.song = music;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                // song must be non-null. The lookup runs on the caller's thread.
                MusicSet loadCategoryDetail = MusicStore.getInstance().loadCategoryDetail(-4, this.song.artist);
                FragmentPlayControl06 fragmentPlayControl06 = this.control;
                ((BaseActivity) fragmentPlayControl06.baseActivity).runOnUiThread(new PlayControl06AlbumOpener(fragmentPlayControl06, loadCategoryDetail, 1));
                return;
            default:
                // Every non-zero mode takes this branch.
                MusicSet loadCategoryDetail2 = MusicStore.getInstance().loadCategoryDetail(-5, this.song.album);
                FragmentPlayControl06 fragmentPlayControl062 = this.control;
                ((BaseActivity) fragmentPlayControl062.baseActivity).runOnUiThread(new PlayControl06AlbumOpener(fragmentPlayControl062, loadCategoryDetail2, 0));
                return;
        }
    }
}
