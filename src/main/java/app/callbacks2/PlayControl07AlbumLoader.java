/*
 * Resolves a MusicSet for a song and opens it. Mode 0 reads category -4 by artist, and other modes
 * read category -5 by album. The set is loaded on the thread that calls run(), then handed to a
 * PlayControl07AlbumOpener through runOnUiThread. The opener mode passed is 1 for the artist
 * branch and 0 for the album branch.
 */
package app.callbacks2;

import app.base.BaseActivity;
import app.equalizer2.Music;
import app.equalizer2.MusicSet;
import app.music.data.MusicStore;
import com.prisario.music.activity.musicplay.FragmentPlayControl07;

public final class PlayControl07AlbumLoader implements Runnable {
    public final FragmentPlayControl07 control;
    public final int mode;
    public final Music song;

    public PlayControl07AlbumLoader(FragmentPlayControl07 fragmentPlayControl07, Music music, int mode) {
        this.mode = mode;
        this.control = fragmentPlayControl07;
        this.song = music;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                // Requires a non-null song. The artist value goes to MusicStore as is.
                MusicSet loadCategoryDetail = MusicStore.getInstance().loadCategoryDetail(-4, this.song.artist);
                FragmentPlayControl07 fragmentPlayControl07 = this.control;
                ((BaseActivity) fragmentPlayControl07.baseActivity).runOnUiThread(new PlayControl07AlbumOpener(fragmentPlayControl07, loadCategoryDetail, 1));
                return;
            default:
                // Any mode other than 0 falls through to the album lookup.
                MusicSet loadCategoryDetail2 = MusicStore.getInstance().loadCategoryDetail(-5, this.song.album);
                FragmentPlayControl07 fragmentPlayControl072 = this.control;
                ((BaseActivity) fragmentPlayControl072.baseActivity).runOnUiThread(new PlayControl07AlbumOpener(fragmentPlayControl072, loadCategoryDetail2, 0));
                return;
        }
    }
}
