/*
 * Fills in and carries out confirmation dialogs for music actions, with the behaviour chosen by an
 * integer action id fixed at construction. bindDialog sets the title, message and OK label from
 * the DialogArgs. When the arguments a case needs are missing, it dismisses the dialog at once.
 * runDialogAction then performs the confirmed action, and several of its branches read those
 * arguments without checking them again. Ids 0 to 3 cover leaving a scan, clearing a playlist or
 * the queue, removing songs from a playlist and setting a ringtone; any other id deletes a
 * playlist. Slow work runs in background tasks after a waiting dialog is shown.
 */
package app.dialog.action2;

import base.BaseActivity;
import app.core2.ViewUtils;
import app.dialog.action.DialogAction;
import app.dialog.action.PlaylistTask;
import util.DrawableUtils;
import app.equalizer2.Music;
import app.equalizer2.MusicSet;
import app.music.list.DeferredTask2;
import app.music.list.TaskRunnable;
import app.settings.AppHelper;
import app.task.MusicUtils;
import app.task.PlayerQueueManager;
import x9.ScanManager;
import util.StringUtils;
import app.image.transform.ThemeManager;

import android.content.Context;
import android.text.TextUtils;

import audio.mp3.music.player.R;

import com.prisario.music.activity.ScanMusicActivity;
import com.prisario.music.dialog.DialogCommon;
import com.lb.library.AndroidUtil;

import java.util.ArrayList;

public final class MusicDialogAction extends DialogAction {
    /**
     * Selects the branch in both bindDialog and runDialogAction; any value other than 0 to 3 falls
     * to the playlist-delete branch.
     */
    public final int actionId;

    public MusicDialogAction(DialogArgs args, int actionId) {
        super(args);
        this.actionId = actionId;
    }

    @Override
    public final void bindDialog(DialogCommon dialog) {
        int action = this.actionId;
        DialogArgs comparisonAction = this.data;
        switch (action) {
            case 0:
                dialog.setTitleText(R.string.exit);
                dialog.setMessage(dialog.baseActivity.getString(R.string.scan_interrupt));
                dialog.setOkText(R.string.exit);
                return;
            case 1:
                MusicSet musicSet = comparisonAction.playlist;
                // Without a playlist there is nothing to clear, so the dialog closes before any
                // text is set; runDialogAction case 1 dereferences playlist without a check and
                // relies on this.
                if (musicSet == null) {
                    dialog.dismissSafely();
                    return;
                } else {
                    Context context = dialog.baseActivity;
                    dialog.setOkText(R.string.clear);
                    // Id -9 is the play queue rather than a user playlist
                    if (musicSet.id == -9) {
                        dialog.setTitleText(R.string.clear);
                        dialog.setMessage(dialog.baseActivity.getString(R.string.clear_message));
                    } else {
                        // Uses the helper's title when it is non-empty and falls back to the
                        // generic clear-playlist title otherwise; the message still names
                        // musicSet.name either way.
                        String playlistTitle = AppHelper.getPlaylistTitle(context, musicSet);
                        if (TextUtils.isEmpty(playlistTitle)) {
                            dialog.setTitleText(R.string.clear_playlist);
                        } else {
                            dialog.titleView.setText(playlistTitle);
                        }
                        dialog.setMessage(context.getString(R.string.clear_playlist_message, musicSet.name));
                    }
                    return;
                }
            case 2:
                Music searchEngine = comparisonAction.song;
                MusicSet playlist = comparisonAction.playlist;
                ArrayList playlist2 = comparisonAction.songs;
                // Needs a target playlist plus either a single song or a song list; for example,
                // song and songs both null dismisses the dialog, and so does a null playlist with
                // a valid song.
                if ((searchEngine == null && playlist2 == null) || playlist == null) {
                    dialog.dismissSafely();
                    return;
                }
                Context context = dialog.baseActivity;
                // A one-element list is treated as a single song so the message can name it; songs
                // can't be null here, because a null song passed the guard above only with a
                // non-null list.
                if (searchEngine == null && playlist2.size() == 1) {
                    searchEngine = (Music) playlist2.get(0);
                }
                if (searchEngine != null) {
                    dialog.setMessage(context.getString(R.string.remove_song_from_list_msg, searchEngine.title));
                } else {
                    // With several songs, the message embeds the formatted song count in lower
                    // case instead of a title.
                    dialog.setMessage(context.getString(R.string.remove_songs_from_list_msg, AppHelper.formatSongCount(playlist2.size()).toLowerCase()));
                }
                dialog.setTitleText(R.string.remove);
                dialog.setOkText(R.string.remove);
                return;
            case 3:
                Context context2 = dialog.baseActivity;
                dialog.setOkText(R.string.confirm);
                dialog.setTitleText(R.string.dlg_ringtone);
                // Wraps the title as space, quote, title, quote, space, and passes that same
                // string to highlightMatches to mark it inside the tip. song must be non-null
                // here, because this case has no dismissal guard.
                String concat2 = StringUtils.concat(new StringBuilder(" \""), comparisonAction.song.title, "\" ");
                String string = context2.getString(R.string.ringtone_tip, concat2);
                dialog.setMessage(MusicUtils.highlightMatches(ThemeManager.getInstance().getTheme().getAccentColor(), string, concat2));
                return;
            default:
                MusicSet playlist3 = comparisonAction.playlist;
                // Refuses null playlists and any negative id, including -9, so only ids of zero or
                // more reach the delete text.
                if (playlist3 == null || playlist3.id < 0) {
                    dialog.dismissSafely();
                    return;
                }
                Context context3 = dialog.baseActivity;
                dialog.setTitleText(R.string.delete);
                dialog.setMessage(context3.getString(R.string.list_delete_msg, playlist3.name));
                dialog.setOkText(R.string.delete);
                return;
        }
    }

    /**
     * Carries out the chosen action; every branch except 0 dismisses the dialog first.
     */
    @Override
    public final void runDialogAction(DialogCommon dialog) {
        int action = this.actionId;
        DialogArgs comparisonAction = this.data;
        switch (action) {
            case 0:
                Object activity = dialog.baseActivity;
                // Only a ScanMusicActivity host has a scan to end; with any other host this branch
                // does nothing.
                if (activity instanceof ScanMusicActivity) {
                    final ScanMusicActivity scanMusicActivity = (ScanMusicActivity) activity;
                    // Stops the scan and sets the scan state back to 0 before ending the activity.
                    ScanManager.getInstance().stopScan();
                    ScanManager.getInstance().setState(0, null);
                    AndroidUtil.end(scanMusicActivity);
                    return;
                }
                return;
            case 1:
                dialog.dismissSafely();
                MusicSet playlist = comparisonAction.playlist;
                // The -9 id stops playback directly, while other playlists are cleared by
                // PlaylistTask with operation 2 on the background executor, behind the waiting
                // dialog.
                if (playlist.id == -9) {
                    PlayerQueueManager.getInstance().stopPlayback();
                    return;
                } else {
                    DialogAction.showWaitingDialogWithCancel(dialog.baseActivity);
                    DrawableUtils.execute(new PlaylistTask(this, playlist, 2));
                    return;
                }
            case 2:
                dialog.dismissSafely();
                final BaseActivity activity2 = dialog.baseActivity;
                DialogAction.showWaitingDialogWithCancel(activity2);
                // Removal runs as DeferredTask2 with code 26, which receives this action and the
                // host activity.
                DrawableUtils.execute(new DeferredTask2(this, 26, activity2));
                return;
            case 3:
                dialog.dismissSafely();
                Music track = comparisonAction.song;
                if (track != null) {
                    BaseActivity activity3 = dialog.baseActivity;
                    // Placeholder tracks only get an unsupported-music toast and are never passed
                    // to setRingtone.
                    if (MusicUtils.isPlaceholder(track)) {
                        ViewUtils.showToastFromResId(activity3, R.string.music_unsupported);
                        return;
                    } else {
                        AppHelper.setRingtone(activity3, track.id, 0);
                        return;
                    }
                }
                return;
            default:
                dialog.dismissSafely();
                final BaseActivity activity4 = dialog.baseActivity;
                DialogAction.showWaitingDialogWithCancel(activity4);
                // Playlist deletion follows the same pattern as case 2, using TaskRunnable with
                // code 27.
                DrawableUtils.execute(new TaskRunnable(this, 27, activity4));
                return;
        }
    }
}
