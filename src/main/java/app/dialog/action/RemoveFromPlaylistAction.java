/*
 * Confirms taking songs out of a music set, where the effect depends on the set id. setupDialog
 * needs a set plus a song or a list. onConfirm works on a background thread. Positive ids remove
 * the songs from the playlist, and id 1 also sets each song's status to 0 and refreshes it in the
 * player. Id -11 resets play counts and id -2 resets play times. Afterward it calls playNow, shows
 * a toast and sends a queue-change notice.
 */
package app.dialog.action;

import android.app.Activity;
import android.content.Context;

import audio.mp3.music.player.R;

import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.lb.library.CollectionUtils;

import app.dialog.CommonBottomDialog;
import app.executor.BackgroundTask;
import app.executor.MusicDatabase;
import app.color.MusicSetUtil;
import player.AudioController;
import app.selection.MusicSelection;
import app.util4.ToastUtil;

import java.util.List;

public class RemoveFromPlaylistAction extends DialogAction {

    public RemoveFromPlaylistAction(MusicSelection source) {
        super(source);
    }

    @Override
    public void setupDialog(CommonBottomDialog dialog) {
        Music music = source.getMusic();
        MusicSet set = source.getMusicSet();
        List<Music> list = source.getMusics();
        // && binds tighter than ||, so the dialog closes when the set is null or when both the
        // song and the list are null.
        if (music == null && list == null || set == null) {
            dialog.dismiss();
            return;
        }
        Context context = dialog.getBaseActivity();
        // A one-item list reads like a single song: one item gives the per-title message, while
        // four items give the formatted song count in lower case.
        if (music == null && list.size() == 1) {
            music = list.get(0);
        }
        if (music != null) {
            dialog.setMessageText(context.getString(R.string.remove_song_from_list_msg, music.getTitle()));
        } else {
            dialog.setMessageText(context.getString(R.string.remove_songs_from_list_msg, MusicSetUtil.formatSongCount(list.size()).toLowerCase()));
        }
        dialog.setTitleText(R.string.remove);
        dialog.setButtonOkText(R.string.remove);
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
                MusicSet set = source.getMusicSet();
                List<Music> list;
                // Here the list wins over the single song, the reverse of the order setupDialog
                // uses to build its message.
                if (source.getMusics() != null) {
                    list = source.getMusics();
                } else {
                    list = CollectionUtils.singletonList(source.getMusic());
                }
                // Other ids of zero or below change nothing in the database, yet still show the
                // success toast and notify the queue.
                if (set.getId() > 0) {
                    MusicDatabase.getInstance().removeMusicsFromPlaylist(list, set.getId());
                    if (set.getId() == 1) {
                        for (Music music : list) {
                            music.setStatus(0);
                        }
                        AudioController.getInstance().refreshMusics(list);
                    }
                } else if (set.getId() == -11) {
                    MusicDatabase.getInstance().resetPlayCount(list);
                } else if (set.getId() == -2) {
                    MusicDatabase.getInstance().resetPlayTime(list);
                }
                playNow();
                ToastUtil.show(activity, R.string.succeed);
                AudioController.getInstance().notifyQueueChanged();
            }
        });
    }
}
