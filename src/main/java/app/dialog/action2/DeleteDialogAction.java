/*
 * Builds and carries out the confirmation dialog for deleting songs or a whole set. bindDialog
 * words the message from song, playlist or songs, checked in that order, and installs a
 * MultiCallback. runDialogAction turns the same arguments into a song list, except for a set,
 * which goes to MultiTask. When removeOnly is true or the checkbox is selected, deletion goes
 * through a media selector with a DeleteCallback. Otherwise deleteSongs resets each song's state
 * and hands the list to a background TaskRunnable.
 */
package app.dialog.action2;

import app.common.AppUtils;
import app.base.BaseActivity;
import app.core2.TaggedHolder;
import app.core2.ViewUtils;
import app.dialog.action.DeleteCallback;
import app.dialog.action.DialogAction;
import util.DrawableUtils;
import app.equalizer2.Music;
import app.equalizer2.MusicSet;
import app.music.list.TaskRunnable;
import app.task.MultiTask;
import app.callbacks2.PlaybackHelper;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import elnobex.MultiCallback;

import audio.mp3.music.player.R;

import com.prisario.music.dialog.DialogCommon;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class DeleteDialogAction extends DialogAction {
    /**
     * When true, the checkbox layout stays as it is and runDialogAction always takes the
     * media-selector path; when false, the checkbox decides.
     */
    public final boolean removeOnly;

    public DeleteDialogAction(DialogArgs args, boolean removeOnly) {
        super(args);
        this.removeOnly = removeOnly;
    }

    @Override
    public final void bindDialog(DialogCommon dialog) {
        Context context = dialog.baseActivity;
        DialogArgs dialogType = this.data;
        Music music = dialogType.song;
        if (music != null) {
            dialog.setMessage(context.getString(R.string.delete_file_tip, music.title));
        } else {
            MusicSet set = dialogType.playlist;
            if (set != null) {
                dialog.setMessage(context.getString(R.string.dlg_delete_album_tip, set.name));
            } else {
                // songs must be non-null when neither song nor playlist is set; a single element
                // is named by its title, and a larger list is shown as a count.
                ArrayList songs = dialogType.songs;
                if (songs.size() == 1) {
                    dialog.setMessage(dialog.getString(R.string.delete_file_tip, ((Music) songs.get(0)).title));
                } else {
                    dialog.setMessage(dialog.getString(R.string.delete_x_songs, Integer.valueOf(songs.size())));
                }
            }
        }
        boolean z = removeOnly;
        if (!z) {
            dialog.setTitleText(R.string.remove_from_library);
        } else {
            dialog.setTitleText(R.string.delete_permanently);
        }
        // When false, the checkbox layout is shown already selected, and the remove_from_library
        // title set above is replaced, so both branches end with the permanent-delete title.
        if (!z) {
            dialog.extraLayout.setVisibility(View.VISIBLE);
            dialog.selectBox.setSelected(true);
            dialog.setTitleText(R.string.delete_permanently);
        }
        dialog.callback = new MultiCallback(1, dialog);
    }

    @Override
    public final void runDialogAction(DialogCommon dialog) {
        dialog.dismissSafely();
        DialogArgs dialogType = this.data;
        // True when removeOnly is set or the checkbox is still selected at confirmation time.
        boolean deleteFiles = removeOnly || dialog.selectBox.isSelected();
        Music music = dialogType.song;
        ArrayList songsToDelete;
        if (music != null) {
            songsToDelete = ViewUtils.singletonList(music);
        } else if (dialogType.playlist != null) {
            DrawableUtils.execute(new MultiTask(this, deleteFiles, dialog, 3));
            return;
        } else {
            songsToDelete = dialogType.songs;
        }
        base.BaseActivity context = dialog.baseActivity;
        if (deleteFiles) {
            ((BaseActivity) context).needsCleanupOnPause = true;
            // The activity flag is set before the selector opens, and the DialogShowTask posted
            // 100 ms later marks its lifecycle state pending.
            DialogAction.showWaitingDialogWithCancel(context);
            AppUtils.openMediaSelector(songsToDelete, new PlaybackHelper(28), new DeleteCallback(context, songsToDelete, this));
            TaggedHolder.getInstance().postDelayed2(new DialogShowTask(dialog, 0), 100L);
        } else {
            deleteSongs(context, songsToDelete);
        }
    }

    /**
     * Sets playStatus to 0 on every Music in the caller's list itself before TaskRunnable runs, so the
     * caller sees those changes.
     */
    public final void deleteSongs(Activity activity, List list) {
        DialogAction.showWaitingDialogWithCancel(activity);
        Iterator it = list.iterator();
        while (it.hasNext()) {
            ((Music) it.next()).playStatus = 0;
        }
        DrawableUtils.execute(new TaskRunnable(activity, list, this));
    }
}
