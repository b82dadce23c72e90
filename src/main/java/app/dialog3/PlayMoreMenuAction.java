/*
 * Loads a MusicSet for the current song's album (type 0), artist (type 1) or folder (any other
 * type), then hands it to PlayMoreMenuRunnable for the main thread. The album and artist results
 * open the album music screen, and the folder result goes to the hide confirmation dialog. The
 * lookup runs before anything is posted, so the posted step always receives a finished set.
 */
package app.dialog3;

import com.prisario.music.dialog.DialogPlayMoreMenu;

import app.base.BaseActivity;
import app.equalizer2.MusicSet;
import app.music.data.MusicStore;
import app.core2.TaggedHolder;
import app.core2.ViewUtils;

public final class PlayMoreMenuAction implements Runnable {
    public final int type;
    public final DialogPlayMoreMenu menu;

    public PlayMoreMenuAction(DialogPlayMoreMenu dialogPlayMoreMenu, int type) {
        this.type = type;
        this.menu = dialogPlayMoreMenu;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0:
                MusicStore musicStore = MusicStore.getInstance();
                DialogPlayMoreMenu dialogPlayMoreMenu = this.menu;
                // Looks up by the song's album field; runOnUiThread then posts the opening of the
                // screen.
                MusicSet loadCategoryDetail = musicStore.loadCategoryDetail(-5, dialogPlayMoreMenu.music.album);
                ((BaseActivity) dialogPlayMoreMenu.baseActivity).runOnUiThread(new PlayMoreMenuRunnable(dialogPlayMoreMenu, loadCategoryDetail, 0));
                return;
            case 1:
                MusicStore musicStore2 = MusicStore.getInstance();
                DialogPlayMoreMenu dialogPlayMoreMenu2 = this.menu;
                MusicSet loadCategoryDetail2 = musicStore2.loadCategoryDetail(-4, dialogPlayMoreMenu2.music.artist);
                ((BaseActivity) dialogPlayMoreMenu2.baseActivity).runOnUiThread(new PlayMoreMenuRunnable(dialogPlayMoreMenu2, loadCategoryDetail2, 2));
                return;
            default:
                DialogPlayMoreMenu dialogPlayMoreMenu3 = this.menu;
                // The folder set is built here from the parent folder of the song's path, with a null third
                // argument, and is passed to loadCategoryStats before posting.
                MusicSet musicSet = new MusicSet(-6, ViewUtils.getParentFolderPath(dialogPlayMoreMenu3.music.filePath), null);
                MusicStore.getInstance().loadCategoryStats(musicSet);
                // This branch posts through TaggedHolder.post2 rather than runOnUiThread, using
                // type 1 to reach the hide dialog.
                TaggedHolder.getInstance().post2(new PlayMoreMenuRunnable(dialogPlayMoreMenu3, musicSet, 1));
                return;
        }
    }
}
