/*
 * Runs one of two steps of deleting a SongMenuPopup's playlist, chosen by action: 0 deletes the
 * popup's target MusicSet, and any other value backs out of the album screen. Step 0 posts step 1
 * itself, so the screen is left only after the delete, toast and queue save.
 */
package app.popup;

import androidx.annotation.NonNull;

import audio.mp3.music.player.R;

import com.prisario.music.activity.ActivityAlbumMusic;

import base.BaseActivity;

import app.dialog.CommonDialog;

import app.equalizer2.MusicSet;

import app.core2.TaggedHolder;
import app.core2.ViewUtils;

import app.music.data.MusicStore;

import app.support.AppHelper;

import app.task.PlayerQueueManager;
import app.task.StartupTask;

import base.BaseActivity;

import app.dialog3.SongMenuPopup;

public final class DeleteAlbumTask implements Runnable {

    public final int action;

    @NonNull
    public final SongMenuPopup target;

    public DeleteAlbumTask(@NonNull SongMenuPopup songMenuPopup, int i) {
        this.action = i;
        this.target = songMenuPopup;
    }

    @Override
    public final void run() {
        int i = this.action;
        SongMenuPopup songMenuPopup = this.target;
        switch (i) {
            case 0:
                MusicStore.getInstance().deletePlaylist((MusicSet) songMenuPopup.target);
                // Open dialogs are dismissed directly on the main thread; from any other thread
                // the dismissal is posted as StartupTask(12).
                if (AppHelper.isMainThread())
                    CommonDialog.dismissAll();
                else
                    TaggedHolder.getInstance().post2(new StartupTask(12));

                ViewUtils.showToastFromResId(songMenuPopup.activity, R.string.delete_success);
                PlayerQueueManager.getInstance().saveQueue();
                TaggedHolder.getInstance().post2(new DeleteAlbumTask(songMenuPopup, 1));
                return;
            // Presses back only when the popup belongs to ActivityAlbumMusic; other activities
            // stay where they are.
            default:
                BaseActivity activity = songMenuPopup.activity;
                if (activity instanceof ActivityAlbumMusic) {
                    activity.onBackPressed();
                    break;
                }
                break;
        }
    }
}
