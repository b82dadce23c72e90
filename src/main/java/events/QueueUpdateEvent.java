/*
 * Sent to the play queue's listeners when the stored playlists changed underneath the queue, so
 * that lists showing them load again; reason tells what changed.
 */
package events;

public final class QueueUpdateEvent {
    public final int reason;

    public QueueUpdateEvent(int reason) {
        this.reason = reason;
    }
}
