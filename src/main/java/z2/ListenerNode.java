/*
 * A listener of a resolvable future (the task and the executor it runs on) and the next listener,
 * as the merged compare-and-set hook casListeners of app.util3.AppUtils names it.
 */
package z2;

import java.util.concurrent.Executor;

public final class ListenerNode {
    public final Runnable task;
    public final Executor executor;
    public ListenerNode next;

    public ListenerNode(Runnable task, Executor executor) {
        this.task = task;
        this.executor = executor;
    }
}
