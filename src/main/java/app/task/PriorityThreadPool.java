/*
 * An Executor that runs every task in post order on one HandlerThread at urgent-audio priority,
 * created lazily and recreated after shutdown. execute wraps plain Runnables in PriorityRunnable,
 * registers itself as the listener, records the task in queue and posts it. Each task removes
 * itself from queue through onTaskFinished when it runs, whether cancelled or not. A task's
 * priority decides which earlier queued tasks it cancels; cancelled tasks still run but skip their
 * body.
 */
package app.task;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.util.Log;

import util.Logger;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public class PriorityThreadPool implements Executor, TaskCompleteListener {

    /**
     * Wraps a task with a priority and a cancel flag; subclasses may pass no task and override
     * onExecuted instead.
     */
    public static class PriorityRunnable implements Runnable {
        private final int priority;//优先级
        private final AtomicBoolean cancelled;//是否已经取消任务
        private final Runnable task;//具体任务
        private TaskCompleteListener listener;


        public PriorityRunnable(int priority) {
            this(priority, null);
        }

        public PriorityRunnable(int priority, Runnable task) {
            this.priority = priority;
            this.task = task;
            cancelled = new AtomicBoolean(false);
        }

        public void cancel() {
            cancelled.set(true);
        }

        public int getPriority() {
            return priority;
        }

        public boolean isCancelled() {
            return cancelled.get();
        }

        public void setListener(TaskCompleteListener listener) {
            this.listener = listener;
        }

        @Override
        public final void run() {
            if (!isCancelled()) {
                if (task != null)
                    task.run();
                onExecuted();
            }
            if (listener != null)
                listener.onTaskFinished(this);
            if (Logger.enabled)
                Log.d("PriorityRunnable", "PlayerThread " + Thread.currentThread().getId() + ": priority " + priority + " end");
        }

        public void onExecuted() {

        }
    }

    /**
     * The priority given to plain Runnables passed to execute. The default, -1, marks tasks that
     * neither cancel others nor get cancelled by execute.
     */
    private final int priority;
    private volatile Handler handler;
    private final byte[] queueLock = new byte[0];
    private final byte[] handlerLock = new byte[0];
    /**
     * Holds tasks that are posted but not yet finished, guarded by queueLock.
     */
    private final List<PriorityRunnable> queue = new LinkedList<>();

    public PriorityThreadPool() {
        this(-1);
    }

    public PriorityThreadPool(int priority) {
        this.priority = priority;
    }

    @Override
    public void onTaskFinished(final PriorityRunnable priorityRunnable) {
        synchronized (queueLock) {
            queue.remove(priorityRunnable);
        }
    }

    /**
     * 取消队列中所有的任务
     */
    public void cancelAll() {
        synchronized (handlerLock) {
            if (handler != null) {
                // Removes posted tasks that have not started; a task already running is only
                // flagged and still completes.
                handler.removeCallbacksAndMessages(null);
            }
        }
        synchronized (queueLock) {
            for (PriorityRunnable priorityRunnable : queue) {
                priorityRunnable.cancel();
            }
            queue.clear();
        }
    }

    /**
     * Uses double-checked creation on the volatile field; HandlerThread.getLooper blocks until the
     * new thread has prepared its looper.
     */
    public Handler getHandler() {
        if (handler == null) {
            synchronized (handlerLock) {
                if (handler == null) {
                    HandlerThread playerThread = new HandlerThread("PlayerThread", Process.THREAD_PRIORITY_URGENT_AUDIO) {
                        @Override
                        public void run() {
                            if (Logger.enabled)
                                Log.d("PriorityThreadPool", "PlayerThread " + Thread.currentThread().getId() + ": start");
                            super.run();
                            if (Logger.enabled)
                                Log.d("PriorityThreadPool", "PlayerThread " + Thread.currentThread().getId() + ": end");
                        }
                    };
                    playerThread.start();
                    synchronized (handlerLock) {
                        handler = new Handler(playerThread.getLooper());
                    }
                }
            }
        }
        return handler;
    }

    public void shutdown() {
        cancelAll();
        synchronized (handlerLock) {
            if (handler != null) {
                // Quitting drops messages still queued; the field is cleared so the next execute
                // starts a new thread.
                handler.getLooper().quit();
                handler = null;
            }
        }
    }

    @Override
    public void execute(final Runnable runnable) {
        PriorityRunnable priorityRunnable;
        if (runnable instanceof PriorityRunnable)
            priorityRunnable = (PriorityRunnable) runnable;
        else
            priorityRunnable = new PriorityRunnable(priority, runnable);
        priorityRunnable.setListener(this);
        synchronized (queueLock) {
            // Cancels queued tasks whose priority is not -1 and is at most the new one. For
            // example, with priorities 2 and 5 queued, executing priority 3 cancels the 2 and
            // keeps the 5.
            if (priorityRunnable.getPriority() != -1) {
                List<PriorityRunnable> filterList = new ArrayList<>();
                for (PriorityRunnable runnable1 : queue) {
                    if (runnable1.getPriority() != -1 && runnable1.getPriority() <= priorityRunnable.getPriority())
                        filterList.add(runnable1);
                }
                for (PriorityRunnable runnable1 : filterList) {
                    runnable1.cancel();
                }
            }
            queue.add(priorityRunnable);
        }
        getHandler().post(priorityRunnable);
    }
}
