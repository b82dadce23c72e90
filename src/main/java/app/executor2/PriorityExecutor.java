/*
 * Runs PriorityRunnables one at a time on its own thread: among the tasks waiting, the one with
 * the highest priority goes first, and tasks of equal priority go in the order they came.
 */
package app.executor2;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public class PriorityExecutor extends ThreadPoolExecutor {
    private static final AtomicLong order = new AtomicLong();

    public PriorityExecutor() {
        super(1, 1, 0L, TimeUnit.MILLISECONDS, new PriorityBlockingQueue<Runnable>());
    }

    /**
     * A task; afterRun holds its work, which by default is the wrapped runnable. priority also
     * serves callers as a tag they read back with getPriority.
     */
    public static class PriorityRunnable implements Runnable, Comparable<PriorityRunnable> {
        private final int priority;
        private final Runnable runnable;
        private final long sequence = order.getAndIncrement();

        public PriorityRunnable(int priority) {
            this(priority, null);
        }

        public PriorityRunnable(int priority, Runnable runnable) {
            this.priority = priority;
            this.runnable = runnable;
        }

        public int getPriority() {
            return priority;
        }

        protected void afterRun() {
            if (runnable != null) {
                runnable.run();
            }
        }

        @Override
        public final void run() {
            afterRun();
        }

        @Override
        public int compareTo(PriorityRunnable other) {
            if (priority != other.priority) {
                return priority > other.priority ? -1 : 1;
            }
            return Long.compare(sequence, other.sequence);
        }
    }
}
