/*
 * Maps an integer action code to a skip direction on the shared PlayerQueueManager, always by
 * MusicUtils.getSkipMillis(). For codes 0 to 28 the direction repeats every four codes: a
 * remainder of 0 or 1 after dividing by 4 skips forward, and a remainder of 2 or 3 skips back. Any
 * other code, negative or above 28, falls to the default branch and skips forward.
 */
package app.callbacks2;

import app.task.MusicUtils;
import app.task.PlayerQueueManager;

import android.view.View;

import app.audio.OnInputTimeChangedListener;

public final class FastForwardListener implements OnInputTimeChangedListener {
    /**
     * Fixed at construction; one instance serves exactly one direction.
     */
    public final int action;

    public FastForwardListener(int action) {
        this.action = action;
    }

    @Override
    public final void onFastForward(View view) {
        switch (this.action) {
            case 0:
                // A positive amount skips forward by the configured skip length.
                PlayerQueueManager.getInstance().seekBy(MusicUtils.getSkipMillis());
                return;
            case 1:
                PlayerQueueManager.getInstance().seekBy(MusicUtils.getSkipMillis());
                return;
            case 2:
                // The negated amount skips backward by the same length.
                PlayerQueueManager.getInstance().seekBy(-MusicUtils.getSkipMillis());
                return;
            case 3:
                PlayerQueueManager.getInstance().seekBy(-MusicUtils.getSkipMillis());
                return;
            case 4:
                PlayerQueueManager.getInstance().seekBy(MusicUtils.getSkipMillis());
                return;
            case 5:
                PlayerQueueManager.getInstance().seekBy(MusicUtils.getSkipMillis());
                return;
            case 6:
                PlayerQueueManager.getInstance().seekBy(-MusicUtils.getSkipMillis());
                return;
            case 7:
                PlayerQueueManager.getInstance().seekBy(-MusicUtils.getSkipMillis());
                return;
            case 8:
                PlayerQueueManager.getInstance().seekBy(MusicUtils.getSkipMillis());
                return;
            case 9:
                PlayerQueueManager.getInstance().seekBy(MusicUtils.getSkipMillis());
                return;
            case 10:
                PlayerQueueManager.getInstance().seekBy(-MusicUtils.getSkipMillis());
                return;
            case 11:
                PlayerQueueManager.getInstance().seekBy(-MusicUtils.getSkipMillis());
                return;
            case 12:
                PlayerQueueManager.getInstance().seekBy(MusicUtils.getSkipMillis());
                return;
            case 13:
                PlayerQueueManager.getInstance().seekBy(MusicUtils.getSkipMillis());
                return;
            case 14:
                PlayerQueueManager.getInstance().seekBy(-MusicUtils.getSkipMillis());
                return;
            case 15:
                PlayerQueueManager.getInstance().seekBy(-MusicUtils.getSkipMillis());
                return;
            case 16:
                PlayerQueueManager.getInstance().seekBy(MusicUtils.getSkipMillis());
                return;
            case 17:
                PlayerQueueManager.getInstance().seekBy(MusicUtils.getSkipMillis());
                return;
            case 18:
                PlayerQueueManager.getInstance().seekBy(-MusicUtils.getSkipMillis());
                return;
            case 19:
                PlayerQueueManager.getInstance().seekBy(-MusicUtils.getSkipMillis());
                return;
            case 20:
                PlayerQueueManager.getInstance().seekBy(MusicUtils.getSkipMillis());
                return;
            case 21:
                PlayerQueueManager.getInstance().seekBy(MusicUtils.getSkipMillis());
                return;
            case 22:
                PlayerQueueManager.getInstance().seekBy(-MusicUtils.getSkipMillis());
                return;
            case 23:
                PlayerQueueManager.getInstance().seekBy(-MusicUtils.getSkipMillis());
                return;
            case 24:
                PlayerQueueManager.getInstance().seekBy(MusicUtils.getSkipMillis());
                return;
            case 25:
                PlayerQueueManager.getInstance().seekBy(MusicUtils.getSkipMillis());
                return;
            case 26:
                PlayerQueueManager.getInstance().seekBy(-MusicUtils.getSkipMillis());
                return;
            case 27:
                PlayerQueueManager.getInstance().seekBy(-MusicUtils.getSkipMillis());
                return;
            case 28:
                PlayerQueueManager.getInstance().seekBy(MusicUtils.getSkipMillis());
                return;
            // Reached by negative codes and codes above 28, which all skip forward.
            default:
                PlayerQueueManager.getInstance().seekBy(MusicUtils.getSkipMillis());
                return;
        }
    }
}
