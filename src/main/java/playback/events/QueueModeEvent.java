/*
 * Posted on the event bus by VideoController when the play mode of its current queue changes: the
 * new mode.
 */
package playback.events;

import app.playmode.PlayMode;

public final class QueueModeEvent {
    public final PlayMode mode;

    private QueueModeEvent(PlayMode mode) {
        this.mode = mode;
    }

    public static QueueModeEvent of(PlayMode mode) {
        return new QueueModeEvent(mode);
    }
}
