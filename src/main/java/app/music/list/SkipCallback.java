/*
 * Click action of the previous and next buttons of the play screens (the tap part of their
 * fast-forward touch listeners): an even code goes to the previous song, an odd code to the next.
 */
package app.music.list;

import android.view.View;

import app.task.PlayerQueueManager;

public final class SkipCallback implements View.OnClickListener {
    public final int code;

    public SkipCallback(int code) {
        this.code = code;
    }

    @Override
    public void onClick(View view) {
        if (code % 2 == 0) {
            PlayerQueueManager.getInstance().shuffleAndPlay();
        } else {
            PlayerQueueManager.getInstance().reloadQueue();
        }
    }
}
