/*
 * Runnable that runs a PlayerQueueManager playback step by mode: mode 0 saves the current progress, and
 * any other mode starts the current song through playCurrent.
 */
package app.task;

import app.playback2.PlayerController;

public final class PlaybackTask implements Runnable {
    public final int mode;

    public final PlayerQueueManager player;

    public PlaybackTask(PlayerQueueManager musicManager, int mode) {
        this.mode = mode;
        this.player = musicManager;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                PlayerQueueManager musicManager = this.player;
                // When nothing is playing, mode 0 does nothing, so the stored progress is left
                // unchanged.
                if (musicManager.isPlaying()) {
                    PlayerController playerController = musicManager.playbackController;
                    playerController.saveProgress(playerController.getProgress());
                    return;
                } else {
                    return;
                }
            default:
                this.player.playCurrent();
                return;
        }
    }
}
