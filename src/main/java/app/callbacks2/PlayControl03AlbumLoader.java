/*
 * A Runnable that looks up a MusicSet for a song and then opens it. Mode 0 loads category -4 keyed
 * by the song's artist. Any other mode loads category -5 keyed by the song's album. The lookup
 * runs on whatever thread calls run(). Only the screen launch is posted to the UI thread, through
 * a PlayControl03AlbumOpener.
 */
package app.callbacks2;

import app.base.BaseActivity;
import app.equalizer2.Music;
import app.equalizer2.MusicSet;
import app.music.data.MusicStore;
import com.prisario.music.activity.musicplay.FragmentPlayControl03;

public final class PlayControl03AlbumLoader implements Runnable {
    public final FragmentPlayControl03 control;
    public final int mode;
    public final Music song;

    public PlayControl03AlbumLoader(FragmentPlayControl03 fragmentPlayControl03, Music music, int mode) {
        this.mode = mode;
        this.control = fragmentPlayControl03;
        this.song = music;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                // Reads song.artist, so song must not be null when this runs.
                MusicSet loadCategoryDetail = MusicStore.getInstance().loadCategoryDetail(-4, this.song.artist);
                FragmentPlayControl03 fragmentPlayControl03 = this.control;
                ((BaseActivity) fragmentPlayControl03.baseActivity).runOnUiThread(new PlayControl03AlbumOpener(fragmentPlayControl03, loadCategoryDetail, 0));
                return;
            default:
                // Every mode other than 0 ends up here, including negative or unexpected values.
                MusicSet loadCategoryDetail2 = MusicStore.getInstance().loadCategoryDetail(-5, this.song.album);
                FragmentPlayControl03 fragmentPlayControl032 = this.control;
                ((BaseActivity) fragmentPlayControl032.baseActivity).runOnUiThread(new PlayControl03AlbumOpener(fragmentPlayControl032, loadCategoryDetail2, 1));
                return;
        }
    }
}
