/*
 * Lazily builds two shared thread pools, one in arrival order and one priority-ordered, each
 * created once under a lock on this class after a volatile null check.
 */
package app.runtime;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class LogExecutors {

    private static volatile ExecutorService uploadExecutor;
    private static volatile ExecutorService priorityExecutor;

    public static ExecutorService getUploadExecutor() {
        if (uploadExecutor == null) {
            synchronized (LogExecutors.class) {
                if (uploadExecutor == null) {
                    // With an unbounded LinkedBlockingQueue, ThreadPoolExecutor queues tasks while
                    // the single core thread is busy and never starts a second thread, so tasks
                    // run one at a time in submission order. Threads are named ALOG_UP_0,
                    // ALOG_UP_1 and so on.
                    uploadExecutor = new ThreadPoolExecutor(1, 2, (long) 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                        final AtomicInteger counter = new AtomicInteger(0);

                        @Override
                        public Thread newThread(Runnable r) {
                            return new Thread(null, r, "ALOG_UP_" + counter.getAndIncrement());
                        }
                    });
                }
            }
        }
        return uploadExecutor;
    }

    public static ExecutorService getPriorityExecutor() {
        if (priorityExecutor == null) {
            synchronized (LogExecutors.class) {
                if (priorityExecutor == null) {
                    // PriorityBlockingQueue orders waiting tasks by their natural ordering, so
                    // queued Runnables must be mutually Comparable. As in the other pool, only the
                    // core thread runs, and threads are named ALOG_SA_0, ALOG_SA_1 and so on.
                    priorityExecutor = new ThreadPoolExecutor(1, 2, (long) 60, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>(), new ThreadFactory() {
                        final AtomicInteger counter = new AtomicInteger(0);

                        @Override
                        public Thread newThread(Runnable r) {
                            return new Thread(null, r, "ALOG_SA_" + counter.getAndIncrement());
                        }
                    });
                }
            }
        }
        return priorityExecutor;
    }
}
