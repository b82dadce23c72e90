/*
 * Looks up the album (type 0) or the artist (any other type) of the queue menu's song in the
 * background, then opens the album music screen for it on the main thread.
 */
package app.dialog3;

import com.prisario.music.activity.ActivityAlbumMusic;
import com.prisario.music.dialog.DialogQueueMenu;

import app.base.BaseActivity;
import app.equalizer2.MusicSet;
import app.music.data.MusicStore;

public final class QueueMenuTask implements Runnable {
    public final int type;
    public final DialogQueueMenu menu;

    public QueueMenuTask(DialogQueueMenu menu, int type) {
        this.type = type;
        this.menu = menu;
    }

    @Override
    public final void run() {
        DialogQueueMenu menu = this.menu;
        final MusicSet set = this.type == 0
                ? MusicStore.getInstance().loadCategoryDetail(-5, menu.music.album)
                : MusicStore.getInstance().loadCategoryDetail(-4, menu.music.artist);
        ((BaseActivity) menu.baseActivity).runOnUiThread(() -> ActivityAlbumMusic.launch(menu.baseActivity, set, false, false));
    }
}
