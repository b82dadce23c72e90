/*
 * A background task for FragmentPlayControl02 that loads the album's category detail (mode 0) or
 * the artist's (any other mode) from MusicStore, then posts a PlayControl02AlbumOpener to the UI
 * thread with the result. It uses the same category codes as PlayControl01Task, but the mode given
 * to the opener is 1 for the album branch and 0 for the artist branch.
 */
package app.callbacks2;

import com.prisario.music.activity.musicplay.FragmentPlayControl02;

import app.base.BaseActivity;
import app.equalizer2.Music;
import app.equalizer2.MusicSet;
import app.music.data.MusicStore;

public final class PlayControl02Task implements Runnable {
    public final int mode;
    public final FragmentPlayControl02 control;
    public final Music item;

    public PlayControl02Task(FragmentPlayControl02 fragmentPlayControl02, Music music, int i) {
        this.mode = i;
        this.control = fragmentPlayControl02;
        this.item = music;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                // Category -4 is looked up with the track's album; the branch below uses -5 with
                // its artist.
                MusicSet musicSet = MusicStore.getInstance().loadCategoryDetail(-4, this.item.album);
                FragmentPlayControl02 control = this.control;
                ((BaseActivity) control.baseActivity).runOnUiThread(new PlayControl02AlbumOpener(control, musicSet, 1));
                return;
            }
            default: {
                MusicSet musicSet = MusicStore.getInstance().loadCategoryDetail(-5, this.item.artist);
                FragmentPlayControl02 control = this.control;
                ((BaseActivity) control.baseActivity).runOnUiThread(new PlayControl02AlbumOpener(control, musicSet, 0));
            }
        }
    }
}
