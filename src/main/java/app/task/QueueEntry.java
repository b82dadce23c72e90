/*
 * What a change of the play queue did: changed is false when nothing happened (NONE) or when the
 * queue stopped instead of moving on; otherwise currentChanged tells that another song became the
 * current one and listChanged that the songs or their order changed. PlayerQueueManager restarts
 * the player for a current change and saves the queue for a list change.
 */
package app.task;

public final class QueueEntry {
    public static final QueueEntry NONE = new QueueEntry();

    public boolean changed;
    public boolean currentChanged;
    public boolean listChanged;

    public static QueueEntry of(boolean currentChanged, boolean listChanged) {
        QueueEntry entry = new QueueEntry();
        entry.changed = true;
        entry.currentChanged = currentChanged;
        entry.listChanged = listChanged;
        return entry;
    }
}
