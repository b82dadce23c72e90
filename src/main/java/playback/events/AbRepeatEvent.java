/*
 * Posted on the event bus by VideoController when the A-B repeat is switched on or off.
 */
package playback.events;

public final class AbRepeatEvent {
    public final boolean enabled;

    private AbRepeatEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public static AbRepeatEvent of(boolean enabled) {
        return new AbRepeatEvent(enabled);
    }
}
