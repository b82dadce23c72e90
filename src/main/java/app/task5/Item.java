/*
 * One listener of a Queue's result, with the executor it runs on, linked to the next listener.
 */
package app.task5;

import java.util.concurrent.Executor;

public final class Item {
    public final Runnable task;
    public final Executor executor;
    public Item next;

    public Item(Runnable task, Executor executor) {
        this.task = task;
        this.executor = executor;
    }
}
