/*
 * A background task for FragmentPlayControl01 that loads a MusicSet from MusicStore, either the
 * album's category detail (mode 0) or the artist's (any other mode), and then posts an
 * OpenAlbumTask to the UI thread to open it. The loading is meant to run off the UI thread, while
 * the activity launch has to run on it, hence the two-step hand-off.
 */
package app.callbacks2;

import com.prisario.music.activity.musicplay.FragmentPlayControl01;

import app.base.BaseActivity;
import app.equalizer2.Music;
import app.equalizer2.MusicSet;
import app.music.data.MusicStore;

public final class PlayControl01Task implements Runnable {
    public final int mode;
    public final FragmentPlayControl01 control;
    public final Music item;

    public PlayControl01Task(FragmentPlayControl01 fragmentPlayControl01, Music music, int i) {
        this.mode = i;
        this.control = fragmentPlayControl01;
        this.item = music;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                // Category -4 is looked up with the track's album and category -5 below with its
                // artist.
                MusicSet musicSet = MusicStore.getInstance().loadCategoryDetail(-4, this.item.album);
                FragmentPlayControl01 control = this.control;
                ((BaseActivity) control.baseActivity).runOnUiThread(new OpenAlbumTask(control, musicSet, 0));
                return;
            }
            default: {
                MusicSet musicSet = MusicStore.getInstance().loadCategoryDetail(-5, this.item.artist);
                FragmentPlayControl01 control = this.control;
                ((BaseActivity) control.baseActivity).runOnUiThread(new OpenAlbumTask(control, musicSet, 1));
            }
        }
    }
}
