/*
 * The tasks a screen keeps until it is resumed, in the order they were queued. The number given
 * at construction is the room reserved for them at first.
 */
package app.support;

import java.util.LinkedList;

import app.tasks.NamedTask;

public final class PendingQueue {
    public final LinkedList<NamedTask> tasks = new LinkedList<>();
    public final int initialSize;

    public PendingQueue(int initialSize) {
        this.initialSize = initialSize;
    }
}
