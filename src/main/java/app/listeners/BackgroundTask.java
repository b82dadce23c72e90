/*
 * Runnable that finishes five kinds of work started from music screens and dialogs; kind decides
 * how owner, data, flag and value are cast. Kind 0 stores a lyric or reports failure. Kinds 1 and
 * 2 collect songs and hand them to the UI thread. Higher kinds either open a media selector for
 * deleting songs or delete them directly, depending on flag.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import audio.mp3.music.player.R;

import com.google.android.gms.internal.ads.qc1;
import com.prisario.music.activity.ActivityLrcNetSearch;
import com.prisario.music.activity.ActivityMusicSetEdit;
import com.prisario.music.activity.ActivityPlaylistEdit;
import com.prisario.music.bottomDialog.BottomDialogCommon;
import com.prisario.music.dialog.DialogCommon;

import java.io.Serializable;
import java.util.ArrayList;

import app.dialog.action.BottomDialogTask;
import app.dialog.action.DeleteCallback;
import app.dialog.action.DeleteDialogAction;
import app.dialog.action.DialogAction;
import app.base.BaseActivity;
import app.common.AppUtils;
import app.dialog.action2.DialogShowTask;
import app.equalizer2.Music;
import app.task.ThrowHelper;
import app.task.MusicUtils;
import app.callbacks2.PlaybackHelper;
import app.core2.TaggedHolder;
import app.core2.ViewUtils;

public final class BackgroundTask implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object data;
    public final boolean flag;
    public final Object value;

    /**
     * Used for kinds 1 and 2: owner is the edit activity, data the source list and value the view
     * passed on to the UI-thread step.
     */
    public BackgroundTask(BaseActivity baseActivity, ArrayList arrayList, boolean flag, View view, int kind) {
        this.kind = kind;
        this.owner = baseActivity;
        this.data = arrayList;
        this.flag = flag;
        this.value = view;
    }

    /**
     * Used for the remaining kinds; note the argument order differs from the other constructor,
     * with flag second and data third.
     */
    public BackgroundTask(Object obj, boolean flag, Object obj2, Serializable serializable, int kind) {
        this.kind = kind;
        this.owner = obj;
        this.flag = flag;
        this.data = obj2;
        this.value = serializable;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                qc1 request = (qc1) owner;
                Music music = (Music) data;
                String lyric = (String) value;
                ActivityLrcNetSearch searchActivity = (ActivityLrcNetSearch) request.c;
                // When flag is true, the lyric is stored, RESULT_OK is set only if returnResult is
                // set, and the search screen closes. When it is false, a failure toast is shown
                // and the screen stays open.
                if (flag) {
                    common.AppUtils.updateSongPath(music, lyric);
                    if (searchActivity.hasResult) {
                        searchActivity.setResult(Activity.RESULT_OK, new Intent());
                    }
                    searchActivity.finish();
                } else {
                    ViewUtils.showToastFromResId(searchActivity, R.string.save_lyric_failed);
                }
                return;
            case 1:
                Activity activityMusicSetEdit = (ActivityMusicSetEdit) owner;
                ArrayList arrayList2 = (ArrayList) data;
                View view = (View) value;
                // collectSongs receives the source list together with flag. Its result and the
                // view are handed to runOnUiThread through a k_2 built with 1.
                ArrayList collectedSongs = MusicUtils.collectSongs(arrayList2, flag);
                activityMusicSetEdit.runOnUiThread(new androidx.emoji2.text.k_2(1, activityMusicSetEdit, collectedSongs, view));
                return;
            case 2:
                Activity activityPlaylistEdit = (ActivityPlaylistEdit) owner;
                ArrayList arrayList3 = (ArrayList) data;
                View view2 = (View) value;
                ArrayList playlistSongs = MusicUtils.collectSongs(arrayList3, flag);
                // An empty song list only shows a toast, and no UI-thread step is posted.
                if (playlistSongs.isEmpty()) {
                    ViewUtils.showToastFromResId(activityPlaylistEdit, R.string.select_musics_empty);
                    return;
                } else {
                    activityPlaylistEdit.runOnUiThread(new androidx.emoji2.text.k_2(2, activityPlaylistEdit, view2, playlistSongs));
                    return;
                }
            case 3:
                DeleteDialogAction deleteDialogAction = (DeleteDialogAction) owner;
                BottomDialogCommon bottomDialogCommon = (BottomDialogCommon) data;
                ArrayList songs = (ArrayList) value;
                base.BaseActivity baseActivity = bottomDialogCommon.baseActivity;
                // With flag set, the songs go through the media selector with a DeleteCallback,
                // and a BottomDialogTask is posted 100 ms later. Without it, the action deletes
                // the songs directly.
                if (flag) {
                    AppUtils.openMediaSelector(songs, new PlaybackHelper(28), new DeleteCallback(baseActivity, songs));
                    TaggedHolder.getInstance().postDelayed2(new BottomDialogTask(bottomDialogCommon, 1), 100L);
                    return;
                } else {
                    deleteDialogAction.deleteSongs(baseActivity, songs);
                    return;
                }
            default:
                app.dialog.action2.DeleteDialogAction deleteDialogAction2 = (app.dialog.action2.DeleteDialogAction) owner;
                DialogCommon dialogCommon = (DialogCommon) data;
                ArrayList dialogSongs = (ArrayList) value;
                base.BaseActivity baseActivity2 = dialogCommon.baseActivity;
                // Unlike kind 3, this variant first sets needsCleanupOnPause and shows the waiting
                // dialog itself. Its DeleteCallback also receives the delete action.
                if (flag) {
                    ((BaseActivity) baseActivity2).needsCleanupOnPause = true;
                    DialogAction.showWaitingDialogWithCancel(baseActivity2);
                    AppUtils.openMediaSelector(dialogSongs, new ThrowHelper(10), new DeleteCallback(baseActivity2, dialogSongs, deleteDialogAction2));
                    TaggedHolder.getInstance().postDelayed2(new DialogShowTask(dialogCommon, 1), 100L);
                    return;
                } else {
                    deleteDialogAction2.deleteSongs(baseActivity2, dialogSongs);
                    return;
                }
        }
    }
}
