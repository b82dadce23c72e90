/*
 * Stand-in for Guava's SequentialExecutor as an SDK bundles it, which R8 moved into this package;
 * it holds only the members the program calls: the task queue, the worker state (1 idle, 2
 * queuing, 3 queued, 4 running), the count of worker runs and the logger. Nothing here creates one.
 */
package app.task5;

import java.util.ArrayDeque;
import java.util.logging.Logger;

public final class SequentialExecutor {
    public static final Logger logger = Logger.getLogger(SequentialExecutor.class.getName());
    public final ArrayDeque<Runnable> queue = new ArrayDeque<>();
    public int state = 1;
    public long runCount;
}
