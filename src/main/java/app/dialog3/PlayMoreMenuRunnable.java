/*
 * Runs on the main thread after a MusicSet lookup started from the more menu. Type 1 shows the
 * hide confirmation dialog, and type 0 or any other type opens the album music screen for the set.
 */
package app.dialog3;

import android.os.Bundle;

import com.prisario.music.activity.ActivityAlbumMusic;
import com.prisario.music.dialog.DialogPlayMoreMenu;
import com.prisario.music.dialog.DialogSureHide;

import app.equalizer2.MusicSet;

public final class PlayMoreMenuRunnable implements Runnable {
    public final int type;
    public final DialogPlayMoreMenu menu;
    public final MusicSet musicSet;

    public PlayMoreMenuRunnable(DialogPlayMoreMenu dialogPlayMoreMenu, MusicSet musicSet, int type) {
        this.type = type;
        this.menu = dialogPlayMoreMenu;
        this.musicSet = musicSet;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0:
                // Both launch flags are false here and in the default branch, so types 0 and 2
                // behave identically.
                ActivityAlbumMusic.launch(this.menu.baseActivity, this.musicSet, false, false);
                return;
            case 1:
                // The dialog receives the song and the set as Bundle arguments under the keys
                // music and musicSet, so both must be Parcelable.
                DialogSureHide dialogSureHide = new DialogSureHide();
                Bundle bundle = new Bundle();
                bundle.putParcelable("music", this.menu.music);
                bundle.putParcelable("musicSet", this.musicSet);
                dialogSureHide.setArguments(bundle);
                DialogPlayMoreMenu dialogPlayMoreMenu = this.menu;
                dialogSureHide.show(dialogPlayMoreMenu.baseActivity.getSupportFragmentManager(), null);
                return;
            default:
                ActivityAlbumMusic.launch(this.menu.baseActivity, this.musicSet, false, false);
                return;
        }
    }
}
