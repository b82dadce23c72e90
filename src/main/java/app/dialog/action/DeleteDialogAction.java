/*
 * Confirm dialog for removing one song, a song list or a set, either from the library only or from
 * the device too. bindBottomDialog writes a message that names the song, the set or a count. When
 * not permanent, it shows a pre-ticked file checkbox. runBottomDialogAction combines that checkbox
 * with the permanent flag to decide. Song lists go to the media selector with a DeleteCallback, or
 * to deleteSongs and DeferredTask2. A set goes to MultiTask.
 */
package app.dialog.action;

import app.task.MultiTask;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import audio.mp3.music.player.R;

import com.prisario.music.bottomDialog.BottomDialogCommon;
import com.prisario.music.dialog.DialogCommon;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.callbacks2.PlaybackHelper;

import app.equalizer2.Music;
import app.equalizer2.MusicSet;

import app.core2.TaggedHolder;
import app.core2.ViewUtils;

import app.common.AppUtils;

import app.dialog.action2.DialogArgs;

import app.music.list.DeferredTask2;

import app.ads.CallbackDispatcher;

import util.DrawableUtils;

import base.BaseActivity;

public final class DeleteDialogAction extends DialogAction {
    /**
     * When true the file is always deleted; the checkbox is not made visible by bind.
     */
    public final boolean permanent;

    public DeleteDialogAction(DialogArgs data, boolean permanent) {
        super(data);
        this.permanent = permanent;
    }

    @Override
    public void bindBottomDialog(BottomDialogCommon dialog) {
        Context context = dialog.baseActivity;
        Music music = data.song;
        // The message source is chosen in order of priority: a single song first, then the set,
        // then the song list.
        if (music != null)
            dialog.setMessage(context.getString(R.string.delete_file_tip, music.title));
        else {
            MusicSet musicSet = data.playlist;
            if (musicSet != null)
                dialog.setMessage(context.getString(R.string.dlg_delete_album_tip, musicSet.name));
            else {
                ArrayList<Music> musics = data.songs;
                // songs must be non-null once song and set are both null. One item names its
                // title; otherwise the count is used, so 4 songs format delete_x_songs with 4.
                if (musics.size() == 1)
                    dialog.setMessage(dialog.getString(R.string.delete_file_tip, musics.get(0).title));
                else
                    dialog.setMessage(dialog.getString(R.string.delete_x_songs, musics.size()));
            }
        }
        boolean permanent = this.permanent;
        if (!permanent) dialog.setTitle(R.string.remove_from_library);
        else dialog.setTitle(R.string.delete_permanently);
        // The file checkbox is shown already selected, so confirming without unticking it still
        // deletes the files.
        if (!permanent) {
            dialog.extraLayout.setVisibility(View.VISIBLE);
            dialog.deleteSelectBox.setSelected(true);
            dialog.setTitle(R.string.delete_permanently);
        }
        // A CallbackDispatcher with code 21 is attached to the dialog as its callback.
        dialog.callback = new CallbackDispatcher(21, dialog);
    }

    @Override
    public void bindDialog(DialogCommon dialog) {
    }

    @Override
    public void runDialogAction(DialogCommon dialog) {
    }

    @Override
    public void runBottomDialogAction(BottomDialogCommon dialog) {
        dialog.dismissSafely();

        DialogArgs dialogArgs = data;
        // getClass() throws NullPointerException here if data is null, before any field is read.
        dialogArgs.getClass();
        boolean deleteFile = permanent || dialog.deleteSelectBox.isSelected();
        Music item = dialogArgs.song;
        // A single song becomes a one-item list. A set gives null, which routes to MultiTask.
        // Otherwise the songs list is used as is.
        ArrayList<Music> list = item != null ?
                ViewUtils.singletonList(item) :
                dialogArgs.playlist != null ?
                        null :
                        dialogArgs.songs;
        if (list == null) {
            DrawableUtils.execute(new MultiTask(this, deleteFile, dialog, 2));
        } else {
            BaseActivity activity = dialog.baseActivity;
            // Deleting files goes through the media selector with a DeleteCallback in mode 0;
            // otherwise the songs are only removed through deleteSongs.
            if (deleteFile) {
                AppUtils.openMediaSelector(list, new PlaybackHelper(28),
                        new DeleteCallback(activity, list));
                // After a delay of 100, a BottomDialogTask with action 0 marks the activity's
                // lifecycle state as finished.
                TaggedHolder.getInstance().postDelayed2(new BottomDialogTask(dialog, 0), 100);
            } else
                deleteSongs(activity, list);
        }
    }

    public final void deleteSongs(Activity activity, final List list) {
        // The waiting dialog is shown before the statuses change and the task is queued.
        showWaitingDialog(activity);

        Iterator iterator = list.iterator();
        // Each song's show (mediaType) is set to 0, the deleted-songs state that hideSongs writes,
        // on the objects themselves before DeferredTask2 receives the list.
        while (iterator.hasNext())
            ((Music) iterator.next()).mediaType = 0;
        DrawableUtils.execute(new DeferredTask2(this, list, activity));
    }
}
