/*
 * Runs one of three player operations on the controller's executor, chosen by the kind fixed at
 * construction. The ServiceActionTask constructor always produces kind 2 at priority 48, while the
 * other constructor accepts any kind at priority -1. Kind 1 and the default branch take the static
 * PlayerController.lock, so they run one at a time with other player tasks; kind 0 calls
 * applyVolume without it. The default branch pauses, reports the state change, stores the
 * position, then posts the task to the handler so it runs after the pause.
 */
package app.playback2;

import app.core2.AppLog;
import app.core2.Matcher2;
import app.equalizer2.Music;
import app.task.ServiceActionTask;
import app.task6.PrioritizedTask;

/**
 * Background task run on the executor of a {@link PlayerController}. The {@link #kind}
 * value selects the work:
 *
 * <ul>
 *   <li>0 &mdash; apply the given volume effect to the player</li>
 *   <li>1 &mdash; prepare the given music as the next track</li>
 *   <li>other &mdash; pause the player, save the progress and post the given task</li>
 * </ul>
 */
public final class PlayerCommand extends PrioritizedTask {

    public final int kind;
    public final PlayerController controller;
    public final Object argument;

    /**
     * Always kind 2, so onExecute takes the default branch.
     */
    public PlayerCommand(PlayerController controller, ServiceActionTask argument) {
        super(48, null);
        this.kind = 2;
        this.controller = controller;
        this.argument = argument;
    }

    /**
     * The argument must match the kind: a Matcher2 for 0, a Music for 1, a ServiceActionTask
     * otherwise, or the cast in onExecute throws ClassCastException; only the kind 0 cast is
     * outside a try.
     */
    public PlayerCommand(PlayerController controller, Object argument, int kind) {
        super(-1, null);
        this.kind = kind;
        this.controller = controller;
        this.argument = argument;
    }

    @Override
    public final void onExecute() {
        int kind = this.kind;
        Object argument = this.argument;
        PlayerController controller = this.controller;
        switch (kind) {
            case 0:
                controller.player.applyVolume((Matcher2) argument);
                break;
            case 1:
                // Any exception from prepareNext is swallowed, and finally still releases the
                // lock.
                try {
                    PlayerController.lock.lock();
                    controller.player.prepareNext((Music) argument);
                } catch (Exception slot) {
                    boolean slot2 = AppLog.inCompany;
                } finally {
                    PlayerController.lock.unlock();
                }
                break;
            default:
                try {
                    boolean playing = false;
                    PlayerController.lock.lock();
                    AudioPlayer player = controller.player;
                    // isReady is checked before currentPlayer is touched, and playing records
                    // whether a pause really happened so message 1 goes out only then.
                    if (player.isReady() && player.currentPlayer.isPlaying()) {
                        player.currentPlayer.pause();
                        playing = true;
                    }
                    if (playing) {
                        controller.handler.sendEmptyMessage(1);
                    }
                    // The position is saved whether or not a pause happened.
                    controller.saveProgress(controller.player.getPosition());
                    ServiceActionTask task = (ServiceActionTask) argument;
                    // Posted rather than run inline, so the task runs on the handler's main looper
                    // after this task has released the lock.
                    controller.handler.post(task);
                } catch (Exception slot2) {
                    // On failure message 1 is still sent, so the handler recomputes its playing
                    // state from the player's playing flag.
                    controller.handler.sendEmptyMessage(1);
                    boolean rejoin = AppLog.inCompany;
                } finally {
                    PlayerController.lock.unlock();
                }
                break;
        }
    }
}
