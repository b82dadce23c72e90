/*
 * Queued by startAsync and pauseAsync on the controller's executor. Action 0 starts playback,
 * action 1 pauses it, and any other value pauses and then releases the MediaPlayer. Start and
 * pause also call updateControls, so the play button and the progress messages follow the player
 * state.
 */
package media.player.task;

import app.core2.AppLog;

public final class PlayerControlTask implements Runnable {
    public final int action;
    public final VideoPlayerController player;

    public PlayerControlTask(VideoPlayerController player, int action) {
        this.action = action;
        this.player = player;
    }

    @Override
    public final void run() {
        int action = this.action;
        VideoPlayerController videoPlayerController = this.player;
        switch (action) {
            case 0:
                try {
                    // Start needs a prepared player. An exception from start resets the controller
                    // with error 5.
                    if (videoPlayerController.prepared) {
                        videoPlayerController.player.start();
                        videoPlayerController.updateControls(true);
                    }
                } catch (Exception e) {
                    boolean inCompany = AppLog.inCompany;
                    videoPlayerController.resetWithError(5);
                }
                return;
            case 1:
                try {
                    // isPlaying already returns false when the player is unprepared or failing, so
                    // pause is skipped in those cases.
                    if (videoPlayerController.isPlaying()) {
                        videoPlayerController.player.pause();
                        videoPlayerController.updateControls(false);
                    }
                } catch (Exception e) {
                    boolean inCompany = AppLog.inCompany;
                    videoPlayerController.resetWithError(5);
                }
                return;
            default:
                try {
                    // The pause runs right away on this thread, before release. Exceptions here
                    // are swallowed, so no error is reported and resetWithError is not called.
                    if (videoPlayerController.isPlaying()) {
                        videoPlayerController.player.pause();
                        videoPlayerController.updateControls(false);
                    }
                    videoPlayerController.player.release();
                } catch (Exception e) {
                    boolean inCompany = AppLog.inCompany;
                }
                return;
        }
    }
}
