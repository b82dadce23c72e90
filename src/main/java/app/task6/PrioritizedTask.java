/*
 * Runnable wrapper that PlayerExecutor queues with a priority; a newer task can mark it cancelled
 * before it runs.
 */
package app.task6;

import java.util.concurrent.atomic.AtomicBoolean;

import util.Logger;

public class PrioritizedTask implements Runnable {
    public final int priority;
    public final Runnable task;
    public final AtomicBoolean cancelled;
    public PlayerExecutor owner;
    
    public PrioritizedTask(int priority, Runnable task) {
        this.priority = priority;
        this.task = task;
        this.cancelled = new AtomicBoolean(false);
    }
    
    @Override
    public final void run() {
        // A cancelled task skips both the task and onExecute, but still removes itself from its
        // executor's queue so finished entries don't stay there.
        if(!cancelled.get()) {
            if(task != null)
                task.run();
            onExecute();
        }

        PlayerExecutor executor = owner;
        if(executor != null)
            synchronized(executor.queueLock) {
                executor.taskQueue.remove(this);
            }

        boolean debug = Logger.enabled;
    }

    public void onExecute() { }
}
