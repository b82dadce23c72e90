/*
 * Carries out one player-control step on the controller's executor, selected by kind. The first
 * constructor derives the priority from kind: 48 for 3, 64 for 4, -1 otherwise. The three-argument
 * constructor always uses 32 and ignores its boolean. The volume refresh loads replay-gain data
 * lazily, then pushes left and right output to the current player. Only the reset branch takes
 * PlayerController.lock, and it always sends message 1 afterwards.
 */
package app.playback2;

import app.core2.AppLog;
import app.task6.PrioritizedTask;
import app.util.AppHelper;
import audio.replay.ReplayGainInfo;
import volume.VolumeState;

/**
 * Background task carrying out one of the discrete player-control operations on
 * behalf of {@link PlayerController}.
 *
 * <p>The {@link #kind} value selects among them:</p>
 * <ul>
 *   <li>0 — refresh the output volume of the player</li>
 *   <li>1 — start playback through {@link PlayerController#startPlayback(PlayerController)}</li>
 *   <li>2 — fade the volume with {@code true}</li>
 *   <li>3 — fade the volume with {@code false}</li>
 *   <li>other — reset the player</li>
 * </ul>
 */
public final class PlaybackControlTask extends PrioritizedTask {

    public final int kind;
    public final PlayerController controller;

    public PlaybackControlTask(PlayerController controller, int kind) {
        // Example: kind 4, which PlayerController.play uses for a track with an empty folder, gets
        // priority 64 and falls to the reset branch.
        super(kind == 3 ? 48 : (kind == 4 ? 64 : -1), null);
        this.kind = kind;
        this.controller = controller;
    }

    public PlaybackControlTask(PlayerController controller, int kind, boolean placeholder) {
        super(32, null);
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public final void onExecute() {
        int kind = this.kind;
        PlayerController controller = this.controller;
        switch (kind) {
            case 0:
                AudioPlayer player = controller.player;
                VolumeState config = player.volumeConfig;
                if (player.isReady()) {
                    // The envelope is loaded only while it is null and the mode is not 0, so the
                    // read happens once per track. updateGain must follow the assignment so the
                    // outputs reflect it.
                    if (config.mode != 0 && config.envelope == null) {
                        // Replay gain is read from the folder of nextMedia.
                        ReplayGainInfo info = AppHelper.readReplayGain(player.nextMedia.filePath);
                        boolean slot = AppLog.inCompany;
                        config.envelope = info;
                        config.updateGain();
                    }
                    // Runs even when no envelope was loaded, applying whatever outputs the config
                    // currently holds.
                    player.currentPlayer.setVolume(config.getLeftOutput(), config.getRightOutput());
                    break;
                }
                break;
            case 1:
                PlayerController.startPlayback(controller);
                break;
            case 2:
                controller.fader.fadeVolume(true);
                break;
            case 3:
                controller.fader.fadeVolume(false);
                break;
            default:
                try {
                    PlayerController.lock.lock();
                    controller.player.resetPlayer();
                } catch (Exception slot2) {
                    boolean otherSlot = AppLog.inCompany;
                } finally {
                    PlayerController.lock.unlock();
                    // Sent in finally after unlocking, so the playing state is refreshed even if
                    // the reset threw.
                    controller.handler.sendEmptyMessage(1);
                }
                break;
        }
    }
}
