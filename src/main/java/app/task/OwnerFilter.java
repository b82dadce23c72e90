/*
 * A predicate over QueueEntry values that accepts every entry. As a side effect, it asks the
 * owning PlayerQueueManager to save its queue whenever the entry is not pending.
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
        // always true. The save only happens for entries whose pending flag is false.
        switch (kind) {
            case 0:
                if (!entry.changed) {
                    owner.saveQueue();
                }
                return true;
            case 1:
                {
                    PlayerQueueManager manager = owner;
                    manager.getClass();
                    if (!entry.changed) {
                        manager.saveQueue();
                    }
                    return true;
                }
            default:
                {
                    PlayerQueueManager manager = owner;
                    manager.getClass();
                    if (!entry.changed) {
                        manager.saveQueue();
                    }
                    return true;
                }
        }
    }
}
