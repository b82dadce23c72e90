/*
 * Defers a queue removal to later. The constructor captures a PlayerQueueManager, a target, a
 * consumer, a matcher and a type code, and run passes them to removeAllOf for a single Music or to
 * removeBy for a List.
 */
package app.task;

import app.core2.Matcher2;
import app.equalizer2.Music;

import java.util.List;

public final class TaskRunnable2 implements Runnable {

    @Override
    public final void run() {
        // Type 0 casts target to Music and any other value casts it to List, so a type that does
        // not match the target fails with ClassCastException only when run executes.
        switch (this.type) {
            case 0:
                manager.removeAllOf((Music) this.target, this.consumer, this.matcher);
                return;
            default:
                manager.removeBy((List) this.target, this.consumer, this.matcher);
                return;
        }
    }

    public final PlayerQueueManager manager;
    public final Object target;
    public final PairConsumer consumer;
    public final Matcher2 matcher;
    public final int type;

    public TaskRunnable2(PlayerQueueManager manager, Object target, PairConsumer consumer, Matcher2 matcher, int type) {
        this.type = type;
        this.manager = manager;
        this.target = target;
        this.consumer = consumer;
        this.matcher = matcher;
    }
}
