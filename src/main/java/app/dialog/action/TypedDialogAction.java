/*
 * Drives several bottom confirm dialogs from one class, choosing behaviour by the type code fixed
 * at construction. Type 0 exits a scan screen, 1 clears a set, 2 removes songs from a set and 3
 * sets a ringtone. Any other value takes the default delete branch. bindBottomDialog fills the
 * title, message and OK text from DialogArgs, and dismisses the dialog when the needed arguments
 * are missing. runBottomDialogAction dismisses it, shows a waiting dialog where needed, and hands
 * the work to PlaylistTask, TaskRunnable or DeferredTask2 through DrawableUtils. The plain
 * DialogCommon hooks are empty.
 */
package app.dialog.action;

import app.task.MusicUtils;

import app.task.PlayerQueueManager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import audio.mp3.music.player.R;

import com.prisario.music.activity.ScanMusicActivity;
import com.prisario.music.bottomDialog.BottomDialogCommon;
import com.prisario.music.dialog.DialogCommon;
import com.lb.library.AndroidUtil;

import app.music.list.TaskRunnable;

import app.music.list.DeferredTask2;

import java.util.ArrayList;

import app.equalizer2.Music;
import app.equalizer2.MusicSet;

import app.core2.ViewUtils;

import base.BaseActivity;

import app.settings.AppHelper;

import app.image.transform.ThemeManager;

import x9.ScanManager;

import util.DrawableUtils;

import app.dialog.action2.DialogArgs;

public final class TypedDialogAction extends DialogAction {
    @Override
    public void bindBottomDialog(BottomDialogCommon dialog) {
        // The default branch is written first but only matches type values other than 0 to 3.
        switch (type) {
            default: {
                MusicSet musicSet = data.playlist;
                // A missing set or one with a negative id gets no prompt; the dialog is dismissed
                // instead.
                if (musicSet != null && musicSet.id >= 0) {
                    Context context = dialog.baseActivity;
                    dialog.setTitle(R.string.delete);
                    dialog.setMessage(context.getString(R.string.list_delete_msg, musicSet.name));
                    dialog.setOkText(R.string.delete);
                } else dialog.dismissSafely();
                break;
            }
            case 2: {
                Music music = data.song;
                MusicSet musicSet = data.playlist;
                ArrayList<Music> musics = data.songs;
                // Either a single song or a song list must be present, together with the set;
                // otherwise the dialog is dismissed.
                if ((music == null && musics == null) || musicSet == null)
                    dialog.dismissSafely();
                else {
                    Context context = dialog.baseActivity;
                    // The check above guarantees musics is non-null when music is null. A
                    // one-element list is treated as a single song so the message can name it. For
                    // example, [A] gives the single-song text with A's title, while three songs
                    // give the count text built from formatSongCount(3).
                    if (music == null && musics.size() == 1) {
                        music = musics.get(0);
                    }
                    if (music != null)
                        dialog.setMessage(context.getString(R.string.remove_song_from_list_msg, music.title));
                    else
                        dialog.setMessage(context.getString(R.string.remove_songs_from_list_msg, AppHelper.formatSongCount(musics.size()).toLowerCase()));
                    dialog.setTitle(R.string.remove);
                    dialog.setOkText(R.string.remove);
                }
                break;
            }
            case 1: {
                MusicSet musicSet = data.playlist;
                // Without a set there is nothing to clear, so the dialog is dismissed before any
                // text is set.
                if (musicSet == null) {
                    dialog.dismissSafely();
                    break;
                }
                Context context = dialog.baseActivity;
                dialog.setOkText(R.string.clear);
                // Id -9 gets generic clear text. Any other set shows the title from AppHelper when
                // it is non-empty, or the stock clear_playlist title otherwise.
                if (musicSet.id == -9) {
                    dialog.setTitle(R.string.clear);
                    dialog.setMessage(context.getString(R.string.clear_message));
                } else {
                    String title = AppHelper.getPlaylistTitle(context, musicSet);
                    if (TextUtils.isEmpty(title))
                        dialog.setTitle(R.string.clear_playlist);
                    else
                        dialog.titleView.setText(title);
                    dialog.setMessage(context.getString(R.string.clear_playlist_message, musicSet.name));
                }
                break;
            }
            case 0: {
                dialog.setTitle(R.string.exit);
                // Type 0 needs no arguments, so its text is always set.
                dialog.setMessage(dialog.baseActivity.getString(R.string.scan_interrupt));
                dialog.setOkText(R.string.exit);
                break;
            }
            case 3: {
                Context context = dialog.baseActivity;
                dialog.setOkText(R.string.confirm);
                dialog.setTitle(R.string.dlg_ringtone);
                // data.song must be non-null here. The title is wrapped in spaces and quotes, and
                // that same quoted string is passed to highlightMatches so it is coloured with the
                // theme's highlight colour inside the message.
                String quoted = " \"" + data.song.title + "\" ";
                String source = context.getString(R.string.ringtone_tip, quoted);
                dialog.setMessage(MusicUtils.highlightMatches(ThemeManager.getInstance().getTheme().getHighlightColor(), source, quoted));
                break;
            }
        }
    }

    /**
     * Only the bottom-dialog path is used by this class, so both DialogCommon hooks are empty.
     */
    @Override
    public void bindDialog(DialogCommon dialog) {
    }

    @Override
    public void runDialogAction(DialogCommon dialog) {
    }

    @Override
    public void runBottomDialogAction(BottomDialogCommon dialog) {
        switch (type) {
            case 1: {
                MusicSet musicSet = data.playlist;
                // musicSet is used without a null check. bind dismisses the dialog when the set is
                // missing, so confirmation is expected only with a set present.
                dialog.dismissSafely();
                // Id -9 only stops playback. Any other set is cleared by PlaylistTask action 0,
                // with a waiting dialog shown before the task is queued.
                if (musicSet.id == -9) {
                    PlayerQueueManager.getInstance().stopPlayback();
                } else {
                    Activity activity = dialog.baseActivity;
                    showWaitingDialog(activity);
                    DrawableUtils.execute(new PlaylistTask(this, musicSet, 0));
                }
                break;
            }
            case 2: {
                dialog.dismissSafely();
                BaseActivity activity = dialog.baseActivity;
                showWaitingDialog(activity);
                // TaskRunnable gets code 19 and the activity. The waiting dialog goes up first so
                // it is visible while the task runs.
                DrawableUtils.execute(new TaskRunnable(this, 19, activity));
                break;
            }
            case 0: {
                Object activity = dialog.baseActivity;
                // This branch does not dismiss the dialog. Only a ScanMusicActivity is affected:
                // the scan is stopped and its state set to 0, and then the activity is ended.
                if (activity instanceof ScanMusicActivity) {
                    ScanMusicActivity scanMusicActivity = (ScanMusicActivity) activity;
                    // Stops the scan and sets the scan state back to 0 before ending the activity.
                    ScanManager.getInstance().stopScan();
                    ScanManager.getInstance().setState(0, null);
                    AndroidUtil.end(scanMusicActivity);
                }
                break;
            }
            case 3: {
                dialog.dismissSafely();
                Music music = data.song;
                // A null song only dismisses. A placeholder song shows the unsupported toast
                // instead of calling setRingtone.
                if (music != null) {
                    BaseActivity activity = dialog.baseActivity;
                    if (MusicUtils.isPlaceholder(music))
                        ViewUtils.showToastFromResId(activity, R.string.music_unsupported);
                    else AppHelper.setRingtone(activity, music.id, 0);
                }
                break;
            }
            default: {
                dialog.dismissSafely();
                BaseActivity activity = dialog.baseActivity;
                showWaitingDialog(activity);
                // DeferredTask2 receives code 19 and the activity, mirroring the TaskRunnable call
                // used for type 2.
                DrawableUtils.execute(new DeferredTask2(this, 19, activity));
                break;
            }
        }
    }

    /**
     * Selects the branch in both switches; it cannot change after construction.
     */
    public final int type;

    public TypedDialogAction(DialogArgs data, int type) {
        super(data);
        this.type = type;
    }
}
