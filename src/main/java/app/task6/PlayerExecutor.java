/*
 * Executor with two modes, picked by constructor. Mode 0 wraps each task in a PrioritizedTask,
 * cancels queued tasks it outranks, and posts it to one handler thread made on first use. Mode 1
 * runs tasks one at a time on the wrapped executor: tasks wait in a deque, and activeHandler holds
 * the running one.
 */
package app.task6;

import android.os.Handler;

import app.support.PriorityHandlerThread;

import java.util.AbstractCollection;
import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.Executor;

import app.task4.TaskRunnable;

public final class PlayerExecutor implements Executor {
    public final int mode;

    /**
     * In mode 1 this is the wrapped executor, which also serves as a lock.
     */
    public final Object    handlerLock;
    public final Object    queueLock;
    public final AbstractCollection taskQueue;

    /**
     * Mode 0: the Handler; mode 1: the task now running, or null when idle.
     */
    public volatile Object activeHandler;

    public PlayerExecutor() {
        handlerLock = new byte[0];
        queueLock = new byte[0];
        taskQueue = new LinkedList<>();
        mode = 0;
    }
    public PlayerExecutor(Executor executor) {
        handlerLock = executor;
        queueLock = new Object();
        taskQueue = new ArrayDeque<>();
        mode = 1;
    }

    private void scheduleTask(Runnable task) {
        PrioritizedTask prioritizedTask = (task instanceof PrioritizedTask)
                ? (PrioritizedTask) task
                : new PrioritizedTask(-1, task);

        prioritizedTask.owner = this;

        synchronized(queueLock) {
            // Priority -1 marks an unranked task, which neither cancels nor is cancelled. A ranked
            // task cancels queued ranked tasks of equal or lower priority: with 3 and 5 queued, a
            // new 4 cancels only 3.
            if(prioritizedTask.priority != -1) {
                Iterator<PrioritizedTask> it = taskQueue.iterator();
                while(it.hasNext()) {
                    PrioritizedTask t = it.next();
                    if(t.priority != -1 && t.priority <= prioritizedTask.priority) {
                        t.cancelled.set(true);
                    }
                }
            }

            taskQueue.add(prioritizedTask);
        }

        getHandler().post(prioritizedTask);
    }

    public Handler getHandler() {
        if (activeHandler == null) {
            // Checked again under the lock so only one thread is started.
            synchronized (handlerLock) {
                if(activeHandler == null) {
                    PriorityHandlerThread thread = new PriorityHandlerThread("PlayerThread", -19, 1);
                    thread.start();
                    synchronized (handlerLock) {
                        activeHandler = new Handler(thread.getLooper());
                    }
                }
            }
        }
        return (Handler) activeHandler;
    }

    public boolean hasPendingTasks() {
        synchronized (queueLock) {
            // Only valid in mode 1, where the queue is an ArrayDeque.
            return !((ArrayDeque)taskQueue).isEmpty();
        }
    }

    public void scheduleNext() {
        synchronized (queueLock) {
            Runnable task = ((ArrayDeque<Runnable>) taskQueue).poll();

            // A null poll marks the executor idle, so the next execute starts the queue again.
            if ((activeHandler = task) != null) {
                ((Executor) handlerLock).execute((Runnable) activeHandler);
            }
        }
    }

    @Override
    public final void execute(Runnable task) {
        switch (mode) {
            case 0:
                scheduleTask(task);
                break;
            default:
                synchronized (queueLock) {
                    ((ArrayDeque<Runnable>) taskQueue).add(new TaskRunnable(this, 16, task));
                    if (activeHandler == null)
                        scheduleNext();
                }
        }
    }
}
