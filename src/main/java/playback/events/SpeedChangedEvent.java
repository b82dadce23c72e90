/*
 * Posted on the event bus by VideoController when the play speed of the first video engine
 * changes: the new speed.
 */
package playback.events;

public final class SpeedChangedEvent {
    public final float speed;

    private SpeedChangedEvent(float speed) {
        this.speed = speed;
    }

    public static SpeedChangedEvent of(float speed) {
        return new SpeedChangedEvent(speed);
    }
}
