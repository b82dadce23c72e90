/*
 * Posted on the event bus by VideoController when point A or point B of the A-B repeat is set: the
 * position in milliseconds and the icon that marks it.
 */
package playback.events;

public final class RepeatChangedEvent {
    public final int position;
    public final int iconRes;

    private RepeatChangedEvent(int position, int iconRes) {
        this.position = position;
        this.iconRes = iconRes;
    }

    public static RepeatChangedEvent of(int position, int iconRes) {
        return new RepeatChangedEvent(position, iconRes);
    }
}
