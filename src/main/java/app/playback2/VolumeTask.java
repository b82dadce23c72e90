/*
 * Forwards one float to setSpeedAndPitch from the controller's executor at priority -1. The other
 * argument slot always gets -1. Each call holds the static PlayerController.lock so it cannot
 * interleave with other player tasks. Exceptions are swallowed while finally still unlocks.
 */
package app.playback2;

import app.core2.AppLog;
import app.task6.PrioritizedTask;

/**
 * Background task passing one value to
 * {@link AudioPlayer#setSpeedAndPitch(float, float)} on behalf of
 * {@link PlayerController}.
 *
 * <ul>
 *   <li>0 — the value goes in as the first argument, the second is {@code -1}</li>
 *   <li>other — the first argument is {@code -1}, the value goes in as the second</li>
 * </ul>
 *
 * <p>The write runs under {@link PlayerController#lock}.</p>
 */
public final class VolumeTask extends PrioritizedTask {

    public final int kind;
    public final PlayerController controller;
    public final float volume;

    /**
     * kind is not validated: every value other than 0 selects the second argument.
     */
    public VolumeTask(PlayerController controller, float volume, int kind) {
        super(-1, null);
        this.kind = kind;
        this.controller = controller;
        this.volume = volume;
    }

    @Override
    public final void onExecute() {
        int kind = this.kind;
        float volume = this.volume;
        PlayerController controller = this.controller;
        switch (kind) {
            case 0:
                try {
                    PlayerController.lock.lock();
                    // Example: kind 0 with 1.5 calls setSpeedAndPitch(1.5, -1); kind 1 with 1.5
                    // calls setSpeedAndPitch(-1, 1.5).
                    controller.player.setSpeedAndPitch(volume, -1.0f);
                } catch (Exception slot) {
                    boolean inCompany = AppLog.inCompany;
                } finally {
                    PlayerController.lock.unlock();
                }
                break;
            default:
                try {
                    PlayerController.lock.lock();
                    controller.player.setSpeedAndPitch(-1.0f, volume);
                } catch (Exception slot) {
                    boolean inCompany = AppLog.inCompany;
                } finally {
                    PlayerController.lock.unlock();
                }
                break;
        }
    }
}
