/*
 * Tells the play-queue listeners that the pitch (kind 1) or the speed (kind 2) changed. Both
 * values come as seek-bar progress: the pitch on the logarithmic scale, the speed on the
 * symmetric one (see AppUtils.toLogarithmicProgress and toSymmetricProgress).
 */
package app.task;

public final class PlaybackParamEvent {
    public final int kind;
    public final float pitchProgress;
    public final float speedProgress;

    public PlaybackParamEvent(int kind, float pitchProgress, float speedProgress) {
        this.kind = kind;
        this.pitchProgress = pitchProgress;
        this.speedProgress = speedProgress;
    }
}
