/*
 * Runs after deleted music has been handled. It dismisses every common dialog and, only when
 * aggregateId is positive, saves the player queue.
 */
package app.listeners;

import com.prisario.music.activity.ActivityDeletedMusic;

import app.core2.AppLog;
import app.dialog.CommonDialog;
import app.task.PlayerQueueManager;

import java.util.ArrayList;

public final class DeletedMusicCallback extends com.bumptech.glide.e {
    @Override
    public final void A(int aggregateId, ArrayList list) {
        int selectionNone = ActivityDeletedMusic.DEFAULT_VALUE;
        CommonDialog.dismissAll();
        if (aggregateId > 0) {
            if (AppLog.inCompany) {
            }
            PlayerQueueManager.getInstance().saveQueue();
        }
    }
}
