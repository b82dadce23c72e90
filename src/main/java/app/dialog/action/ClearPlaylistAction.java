/*
 * Shows a bottom-dialog confirmation that empties the selected music set and carries it out.
 * setupDialog dismisses at once when there is no set; otherwise it fills the title and message,
 * with fixed texts for the set whose id is -9. onConfirm clears the player's queue directly for id
 * -9. For other sets it clears the set in the database on a background thread, then returns to the
 * main thread to call playNow and refresh the player.
 */
package app.dialog.action;

import android.content.Context;
import android.text.TextUtils;

import audio.mp3.music.player.R;

import com.prisario.music.entity.MusicSet;

import app.dialog.CommonBottomDialog;
import app.executor.BackgroundTask;
import app.executor.MusicDatabase;
import app.color.AppUtil;
import player.AudioController;
import app.selection.MusicSelection;
import util.MainThreadExecutor;

public class ClearPlaylistAction extends DialogAction {

    public ClearPlaylistAction(MusicSelection source) {
        super(source);
    }

    @Override
    public void setupDialog(CommonBottomDialog dialog) {
        MusicSet set = source.getMusicSet();
        if (set == null) {
            dialog.dismiss();
            return;
        }
        Context context = dialog.getBaseActivity();
        dialog.setButtonOkText(R.string.clear);
        // The set with id -9 gets fixed title and message texts that do not include the set's
        // name.
        if (set.getId() == -9) {
            dialog.setTitleText(R.string.clear);
            dialog.setMessage(R.string.clear_message);
        } else {
            String ss = AppUtil.getShareTitle(context, set);
            // A null or empty share title falls back to the generic clear-playlist title.
            if (TextUtils.isEmpty(ss)) {
                dialog.setTitleText(R.string.clear_playlist);
            } else {
                dialog.setTitleString(ss);
            }
            dialog.setMessageText(context.getString(R.string.clear_playlist_message, set.getName()));
        }
    }

    @Override
    public void onDismiss(CommonBottomDialog dialog) {

    }

    @Override
    public void onConfirm(CommonBottomDialog dialog) {
        dialog.dismiss();
        MusicSet set = source.getMusicSet();
        // Id -9 is handled by the player alone, so no waiting dialog or database work is started
        // for it.
        if (set.getId() == -9) {
            AudioController.getInstance().clearQueue();
            return;
        }

        showWaitingDialog(dialog.getBaseActivity());

        BackgroundTask.execute(new Runnable() {
            @Override
            public void run() {
                // The database write runs off the main thread, and the player updates are posted
                // back to the main thread.
                MusicDatabase.getInstance().clearMusicSet(set);
                MainThreadExecutor.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        playNow();
                        // For the set with id 1, every song's favorite flag is reset instead of
                        // sending a queue-change notice.
                        if (set.getId() == 1) {
                            AudioController.getInstance().setAllFavorite(false);
                        } else {
                            AudioController.getInstance().notifyQueueChanged();
                        }
                    }
                });
            }
        });
    }
}
