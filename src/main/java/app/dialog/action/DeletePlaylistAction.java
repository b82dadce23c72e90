/*
 * Confirms deleting a playlist. setupDialog closes at once when there is no set or the set has a
 * negative id; otherwise it shows the set's name. onConfirm shows a waiting dialog, then deletes
 * the playlist on a background thread. It then calls playNow, shows a toast and notifies the
 * player.
 */
package app.dialog.action;

import android.app.Activity;
import android.content.Context;

import audio.mp3.music.player.R;

import com.prisario.music.entity.MusicSet;

import app.dialog.CommonBottomDialog;
import app.executor.BackgroundTask;
import app.executor.MusicDatabase;
import app.model.MusicSetWrapper;
import player.AudioController;
import app.selection.MusicSelection;
import app.util4.ToastUtil;

public class DeletePlaylistAction extends DialogAction {

    public DeletePlaylistAction(MusicSelection source) {
        super(source);
    }

    @Override
    public void setupDialog(CommonBottomDialog dialog) {
        MusicSet set = source.getMusicSet();
        // Sets with a negative id cannot be deleted here, so the dialog closes without content.
        if (set == null || set.getId() < 0) {
            dialog.dismiss();
            return;
        }
        Context context = dialog.getBaseActivity();
        dialog.setTitleText(R.string.delete);
        dialog.setMessageText(context.getString(R.string.list_delete_msg, set.getName()));
        dialog.setButtonOkText(R.string.delete);
    }

    @Override
    public void onDismiss(CommonBottomDialog dialog) {

    }

    @Override
    public void onConfirm(CommonBottomDialog dialog) {
        dialog.dismiss();
        Activity activity = dialog.getBaseActivity();
        showWaitingDialog(activity);
        BackgroundTask.execute(new Runnable() {
            @Override
            public void run() {
                // Everything in this task runs in order on the background task's thread, and none
                // of it is posted to the main thread.
                MusicDatabase.getInstance().deletePlaylist(source.getMusicSet());
                playNow();
                ToastUtil.show(activity, R.string.delete_success);
                AudioController.getInstance().notifyQueueChanged();
                // Only positive ids dispatch a MusicSetWrapper event. The id is read from the set
                // object after the database delete.
                if (source.getMusicSet().getId() > 0) {
                    AudioController.getInstance().dispatchEvent(new MusicSetWrapper(source.getMusicSet()));
                }
            }
        });
    }
}
