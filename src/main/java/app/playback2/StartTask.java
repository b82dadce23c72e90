/*
 * Switches the player to a new track with crossFadeToNext while holding PlayerController.lock. It
 * marks playing true and clears unused first, so later state messages treat the player as
 * playing. The task runs at priority 64. The callback runs after the lock is released, even when
 * the switch threw, on the executor thread.
 */
package app.playback2;

import app.core2.AppLog;
import app.equalizer2.Music;
import app.task6.PrioritizedTask;

/**
 * Background task that hands a new track to the player with
 * {@code playing} set, then runs the optional callback.
 *
 * <p>Backs {@link PlayerController#startNew(Music, Runnable)} and
 * {@link PlayerController#playMusic(Music, app.ui.tasks.DeferredTask)}.</p>
 */
public final class StartTask extends PrioritizedTask {

    public final PlayerController controller;
    public final Music music;
    public final Runnable callback;

    public StartTask(PlayerController controller, Music music, Runnable callback) {
        super(64, null);
        this.controller = controller;
        this.music = music;
        this.callback = callback;
    }

    @Override
    public final void onExecute() {
        try {
            PlayerController.lock.lock();
            AudioPlayer player = controller.player;
            player.playing = true;
            player.unused = false;
            player.crossFadeToNext(music);
        } catch (Exception error) {
            boolean inCompany = AppLog.inCompany;
        } finally {
            PlayerController.lock.unlock();
        }
        Runnable callback = this.callback;
        if (callback != null) {
            callback.run();
        }
    }
}
