/*
 * Tells the play-queue listeners that the "play along with other apps" setting changed.
 */
package event;

public final class SimultaneousPlayEvent {
    public final boolean enabled;

    public SimultaneousPlayEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
