/*
 * Routes clicks in the per-song menu dialog to share, like, ringtone, artwork and tag-editing
 * actions, selected by the type code. Every action except like dismisses the menu first, and each
 * action reads the song and the host activity from the dialog's fields.
 */
package app.dialog3;

import android.view.View;

import com.prisario.music.activity.ActivityEditTags;
import com.prisario.music.dialog.DialogMusicMenu;
import com.prisario.music.dialog.DialogSetRingtone;

import app.task.PlayerQueueManager;
import app.loader.AppUtils;
import hf.ArtworkPickerDialog;
import app.equalizer2.Music;
import app.settings.MultiHandler;
import app.settings.ShareUtils;

public final class DialogMusicMenuClickListener implements View.OnClickListener {
    public final int type;
    public final DialogMusicMenu menu;

    public DialogMusicMenuClickListener(DialogMusicMenu dialogMusicMenu, int type) {
        this.type = type;
        this.menu = dialogMusicMenu;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                DialogMusicMenu dialogMusicMenu = this.menu;
                dialogMusicMenu.dismissSafely();
                ShareUtils.shareSong(dialogMusicMenu.baseActivity, dialogMusicMenu.music);
                return;
            case 1:
                PlayerQueueManager playerQueueManager = PlayerQueueManager.getInstance();
                DialogMusicMenu dialogMusicMenu2 = this.menu;
                // The animation and the button update happen only when toggleLike returns true.
                // The button's selected state is then set from music.isPlaying().
                if (playerQueueManager.toggleLike(dialogMusicMenu2.music)) {
                    MultiHandler.getInstance().applyAnimation(view);
                    view.setSelected(dialogMusicMenu2.music.isPlaying());
                }
                return;
            case 2:
                DialogMusicMenu dialogMusicMenu3 = this.menu;
                dialogMusicMenu3.dismissSafely();
                // The ringtone dialog is built for this song and shown on the activity's fragment
                // manager with a null tag.
                DialogSetRingtone.newInstance(dialogMusicMenu3.music).show(dialogMusicMenu3.baseActivity.getSupportFragmentManager(), null);
                return;
            case 3:
                DialogMusicMenu dialogMusicMenu4 = this.menu;
                dialogMusicMenu4.dismissSafely();
                Music music = dialogMusicMenu4.music;
                // The artwork picker is built for this song and shown through AppUtils against the
                // activity.
                ArtworkPickerDialog artworkPickerDialog = new ArtworkPickerDialog(music);
                AppUtils.showArtworkDialog(dialogMusicMenu4.baseActivity, artworkPickerDialog);
                return;
            // Any type of 4 or more opens the tag editor for this song.
            default:
                DialogMusicMenu dialogMusicMenu5 = this.menu;
                dialogMusicMenu5.dismissSafely();
                ActivityEditTags.launch(dialogMusicMenu5.baseActivity, dialogMusicMenu5.music);
                return;
        }
    }
}
