/*
 * Moves playback to a position on the executor under PlayerController.lock. It stores that
 * position as saved progress and sends a progress message built from getProgress and the player's
 * duration. A failure sends message 1 so the handler recomputes its playing state. startPlayback
 * runs only after the lock is released and only when notifyListener is true; the priority is 16.
 */
package app.playback2;

import app.core2.AppLog;
import app.task6.PrioritizedTask;

/**
 * Background task that repositions the player and, optionally, starts playback
 * through {@link PlayerController#startPlayback(PlayerController)} once the
 * seek is done.
 *
 * <p>Persists the new progress via {@link PlayerController#saveProgress(int)}
 * and emits a progress event via {@link PlayerController#sendProgress(int, int)}.</p>
 */
public final class SeekTask extends PrioritizedTask {

    public final PlayerController controller;
    public final int position;
    public final boolean notifyListener;

    public SeekTask(PlayerController controller, int position, boolean notifyListener) {
        super(16, null);
        this.controller = controller;
        this.position = position;
        this.notifyListener = notifyListener;
    }

    @Override
    public final void onExecute() {
        int position = this.position;
        PlayerController controller = this.controller;
        try {
            PlayerController.lock.lock();
            controller.player.seekTo(position);
            controller.saveProgress(position);
            // getProgress prefers the slot index when it is not -1, so the value sent can differ
            // from position.
            controller.sendProgress(controller.getProgress(), controller.player.duration);
        } catch (Exception slot) {
            controller.handler.sendEmptyMessage(1);
            boolean inCompany = AppLog.inCompany;
        } finally {
            PlayerController.lock.unlock();
        }
        if (notifyListener) {
            PlayerController.startPlayback(controller);
        }
    }
}
