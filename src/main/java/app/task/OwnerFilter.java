/*
 * A predicate over QueueEntry values that accepts every entry. As a side effect, it asks the
 * owning PlayerQueueManager to save its queue (which refreshes the song lists) whenever the entry
 * reports no list change, as then the change broadcast saved nothing.
 */
package app.task;

import app.core2.Matcher2;

public final class OwnerFilter implements Matcher2 {
    public final int kind;
    public final PlayerQueueManager owner;

    public OwnerFilter(PlayerQueueManager manager, int kind) {
        this.kind = kind;
        this.owner = manager;
    }

    @Override
    public final boolean matches(Object o) {
        int kind = this.kind;
        QueueEntry entry = (QueueEntry) o;
        // All three kind branches behave the same, so kind never changes the result, which is
        // always true. The save only happens for entries whose listChanged flag is false.
        switch (kind) {
            case 0:
                if (!entry.listChanged) {
                    owner.saveQueue();
                }
                return true;
            case 1:
                {
                    PlayerQueueManager manager = owner;
                    manager.getClass();
                    if (!entry.listChanged) {
                        manager.saveQueue();
                    }
                    return true;
                }
            default:
                {
                    PlayerQueueManager manager = owner;
                    manager.getClass();
                    if (!entry.listChanged) {
                        manager.saveQueue();
                    }
                    return true;
                }
        }
    }
}
