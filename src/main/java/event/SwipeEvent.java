/*
 * Tells the play-queue listeners that swiping between songs in the mini player was switched on or
 * off.
 */
package event;

public final class SwipeEvent {
    public final boolean enabled;

    public SwipeEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
