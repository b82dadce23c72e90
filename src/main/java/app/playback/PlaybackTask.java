/*
 * Runnable that PlayerManager uses for three jobs chosen by type: 0 asks a running
 * VideoPlayService to exit, 1 steps the current queue and prepares the resulting track, and any
 * other type plays the current track.
 */
package app.playback;

import app.player.PlayerHost;

import com.google.android.gms.internal.measurement.ge_2;
import com.prisario.mediaplayer.service.VideoPlayService;

public final class PlaybackTask implements Runnable {
    public final int type;
    public final PlayerManager player;

    public PlaybackTask(PlayerManager player, int type) {
        this.type = type;
        this.player = player;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                if (VideoPlayService.running) {
                    VideoPlayService.sendAction(this.player.application, "opraton_action_exit");
                }
                break;
            case 1:
                QueueResult result;
                boolean changed = this.player.pendingNext;
                PlayerHost host = this.player.playerController;
                ge_2 holder = this.player.currentQueue;
                // pendingNext selects d() instead of c(true). The track is prepared only when the
                // step succeeded and changed data; prepare runs before applyQueueChange, and
                // pendingStart is set last.
                if (changed) {
                    result = holder.d();
                } else {
                    result = holder.c(true);
                }
                if (result.succeed && result.dataChanged) {
                    host.startTrack(this.player.getCurrentTrack(), 1);
                    this.player.applyQueueChange(result);
                    host.pendingStart = true;
                }

                break;
            default:
                this.player.play();
        }
    }
}
