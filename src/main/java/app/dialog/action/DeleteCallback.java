/*
 * Handles the result of deleting songs from the device. It shows a success or failure toast, and
 * on success removes the songs from the player queue and updates the editing activity on screen.
 * Mode 0 comes from the two-argument constructor. Mode 1 comes from the constructor taking the
 * dialog action that asked for the delete and also calls DialogAction.playNext first.
 */
package app.dialog.action;

import app.task.PlayerQueueManager;

import android.app.Activity;

import audio.mp3.music.player.R;

import com.bumptech.glide.e;
import com.prisario.music.activity.ActivityDuplicatedFinder;
import com.prisario.music.activity.ActivityEdit;
import com.prisario.music.activity.ActivityMusicSetEdit;

import java.util.ArrayList;
import java.util.List;

import app.core2.ViewUtils;


public final class DeleteCallback extends e {
    /**
     * On success this whole list is removed from the queue; the list passed to A is not used for
     * that.
     */
    public final List songs;
    public final Activity activity;

    /**
     * 0 for the two-argument constructor, 1 for the DeleteRequest one; any non-zero value takes
     * the default branch.
     */
    public final int mode;

    public DeleteCallback(Activity activity, List songs) {
        this.mode = 0;
        this.activity = activity;
        this.songs = songs;
    }

    /**
     * The dialog action argument is accepted but not stored.
     */
    public DeleteCallback(Activity activity, List songs, DialogAction deleteRequest) {
        this.mode = 1;
        this.activity = activity;
        this.songs = songs;
    }

    @Override
    public final void A(int deleteCount, ArrayList list) {
        List songs = this.songs;
        Activity activity = this.activity;

        switch (mode) {
            case 0: {
                boolean success = deleteCount > 0;
                ViewUtils.showToastFromResId(activity, success ? R.string.delete_from_device_success : R.string.delete_failed);
                if (!success) return;
                PlayerQueueManager.getInstance().removeSongs(songs);
                // At most one activity is updated, tested in this order; any other activity only
                // gets the toast and the queue change.
                if (activity instanceof ActivityEdit) {
                    ((ActivityEdit) activity).clearSelection();
                } else if (activity instanceof ActivityMusicSetEdit) {
                    ((ActivityMusicSetEdit) activity).removeSelected();
                } else if (activity instanceof ActivityDuplicatedFinder) {
                    ((ActivityDuplicatedFinder) activity).rescan();
                }
                break;
            }
            default: {
                // playNext runs before the result is checked, so it runs whether or not anything
                // was deleted.
                DialogAction.playNext();
                boolean success = deleteCount > 0;
                ViewUtils.showToastFromResId(activity, success ? R.string.delete_from_device_success : R.string.delete_failed);
                if (!success) return;

                PlayerQueueManager.getInstance().removeSongs(songs);
                if (activity instanceof ActivityEdit) {
                    ((ActivityEdit) activity).clearSelection();
                } else if (activity instanceof ActivityMusicSetEdit) {
                    ((ActivityMusicSetEdit) activity).removeSelected();
                } else if (activity instanceof ActivityDuplicatedFinder) {
                    ((ActivityDuplicatedFinder) activity).rescan();
                }
                break;
            }
        }
    }
}
