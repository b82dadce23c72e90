/*
 * Carries a seek position into a VideoPlayerController. The action chooses between a range view
 * update, a pause followed by a seek, or a bare seek. A failure from the MediaPlayer goes through
 * resetWithError(5).
 */
package media.player.task;

import app.core2.AppLog;

public final class PlayerSeekTask implements Runnable {
    public final int action;
    public final VideoPlayerController player;
    public final int position;

    public PlayerSeekTask(VideoPlayerController player, int position, int action) {
        this.action = action;
        this.player = player;
        this.position = position;
    }

    @Override
    public final void run() {
        int action = this.action;
        int position = this.position;
        VideoPlayerController player = this.player;
        // Action 0 calls seekTo, which only moves the range view. The other actions touch the
        // MediaPlayer and do nothing until prepared is true.
        switch (action) {
            case 0:
                player.seekTo(position);
                return;
            case 1:
                try {
                    // The player is paused before the seek, and updateControls(false) then leaves
                    // the play button visible with progress messages stopped.
                    if (player.prepared) {
                        if (player.isPlaying()) {
                            player.player.pause();
                        }
                        player.player.seekTo(position);
                        player.updateControls(false);
                    }
                } catch (Exception e) {
                    boolean inCompany = AppLog.inCompany;
                    player.resetWithError(5);
                }
                return;
            // onCompletion uses action 2 to move back to the stored position without starting or
            // pausing playback.
            default:
                try {
                    if (player.prepared) {
                        player.player.seekTo(position);
                    }
                } catch (Exception e) {
                    boolean inCompany = AppLog.inCompany;
                    player.resetWithError(5);
                }
                return;
        }
    }
}
