/*
 * Handles clicks in the play screen's more menu: share, like, ringtone, artwork, tag editing and a
 * mute toggle, chosen by the type code. The first five actions follow the song menu's listener,
 * except that share refuses to run when the play queue is empty. The last action mutes and
 * restores the volume through the shared AudioFocusManager, stores the level to restore in its
 * focusState, and then notifies its listeners.
 */
package app.dialog3;

import android.view.View;

import audio.mp3.music.player.R;

import com.prisario.music.activity.ActivityEditTags;
import com.prisario.music.dialog.DialogPlayMoreMenu;
import com.prisario.music.dialog.DialogSetRingtone;

import java.util.ArrayList;

import app.task.AudioFocusManager;
import app.task.FinishListener;
import app.task.PlayerQueueManager;
import app.loader.AppUtils;
import hf.ArtworkPickerDialog;
import app.equalizer2.Music;
import app.core2.ViewUtils;
import app.settings.MultiHandler;
import app.settings.ShareUtils;

public final class PlayMoreMenuClickListener implements View.OnClickListener {
    public final int type;
    public final DialogPlayMoreMenu menu;

    public PlayMoreMenuClickListener(DialogPlayMoreMenu dialogPlayMoreMenu, int type) {
        this.type = type;
        this.menu = dialogPlayMoreMenu;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                DialogPlayMoreMenu dialogPlayMoreMenu = this.menu;
                dialogPlayMoreMenu.dismissSafely();
                // The check is on the size of the play queue, not on the song. With 0 queued
                // entries a toast is shown instead of sharing, and the menu is dismissed in both
                // cases.
                if (PlayerQueueManager.getInstance().getQueueSize() == 0) {
                    ViewUtils.showToastFromResId(dialogPlayMoreMenu.baseActivity, R.string.list_is_empty);
                    return;
                } else {
                    ShareUtils.shareSong(dialogPlayMoreMenu.baseActivity, dialogPlayMoreMenu.music);
                    return;
                }
            case 1:
                DialogPlayMoreMenu dialogPlayMoreMenu2 = this.menu;
                // Like leaves the menu open. The animation and the selected state change only when
                // toggleLike reports true.
                if (PlayerQueueManager.getInstance().toggleLike(dialogPlayMoreMenu2.music)) {
                    MultiHandler.getInstance().applyAnimation(view);
                    view.setSelected(dialogPlayMoreMenu2.music.isPlaying());
                    return;
                }
                return;
            case 2:
                DialogPlayMoreMenu dialogPlayMoreMenu3 = this.menu;
                dialogPlayMoreMenu3.dismissSafely();
                DialogSetRingtone.newInstance(dialogPlayMoreMenu3.music).show(dialogPlayMoreMenu3.baseActivity.getSupportFragmentManager(), null);
                return;
            case 3:
                DialogPlayMoreMenu dialogPlayMoreMenu4 = this.menu;
                dialogPlayMoreMenu4.dismissSafely();
                Music music = dialogPlayMoreMenu4.music;
                ArtworkPickerDialog artworkPickerDialog = new ArtworkPickerDialog(music);
                AppUtils.showArtworkDialog(dialogPlayMoreMenu4.baseActivity, artworkPickerDialog);
                return;
            case 4:
                DialogPlayMoreMenu dialogPlayMoreMenu5 = this.menu;
                dialogPlayMoreMenu5.dismissSafely();
                ActivityEditTags.launch(dialogPlayMoreMenu5.baseActivity, dialogPlayMoreMenu5.music);
                return;
            // Any type of 5 or more toggles mute. The icon is flipped first, and its new selected
            // state decides whether this click mutes or unmutes.
            default:
                DialogPlayMoreMenu dialogPlayMoreMenu6 = this.menu;
                dialogPlayMoreMenu6.volumeIcon.setSelected(!dialogPlayMoreMenu6.volumeIcon.isSelected());
                AudioFocusManager audioFocusManager = AudioFocusManager.getInstance();
                if (dialogPlayMoreMenu6.volumeIcon.isSelected()) {
                    // Before setting the volume to 0, the current volume is saved in focusState so
                    // that unmuting can restore it.
                    audioFocusManager.focusState = audioFocusManager.getVolume();
                    audioFocusManager.setVolume(0);
                } else {
                    // A saved level of 0, for example after muting while the volume was already 0,
                    // is replaced by 3, so unmuting always produces a non-zero volume.
                    if (audioFocusManager.focusState == 0) {
                        audioFocusManager.focusState = 3;
                    }
                    audioFocusManager.setVolume(audioFocusManager.focusState);
                }
                // Listeners are told on both mute and unmute. Entries that are null are skipped,
                // and the size is read once before the loop.
                ArrayList listeners = audioFocusManager.listeners;
                int size = listeners.size();
                int i = 0;
                while (i < size) {
                    Object listener = listeners.get(i);
                    i++;
                    FinishListener finishListener = (FinishListener) listener;
                    if (finishListener != null) {
                        finishListener.onFinish();
                    }
                }
                return;
        }
    }
}
