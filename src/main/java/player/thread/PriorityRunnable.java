/*
 * Task wrapper with a fixed priority and a cancel flag. run executes the wrapped task and then
 * onExecute unless the task was cancelled. In every case it then reports to the listener, so the
 * pool can drop the task from its list.
 */
package player.thread;

import android.util.Log;

import util.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

public class PriorityRunnable implements Runnable {

    private final int priority;
    private final Runnable task;
    /**
     * Atomic because cancel can come from the thread calling execute while run reads the flag on
     * the handler thread.
     */
    private final AtomicBoolean cancelled;
    private OnFinishedListener listener;

    public PriorityRunnable(int priority) {
        this(priority, null);
    }

    public void cancel() {
        cancelled.set(true);
    }

    /**
     * Hook for subclasses, called after the wrapped task and only when the task is not cancelled.
     */
    public void onExecute() {
    }

    public int getPriority() {
        return priority;
    }

    public boolean isCancelled() {
        return cancelled.get();
    }

    public void setListener(OnFinishedListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        if(!isCancelled()) {
            if(null!=task) {
                task.run();
            }
            onExecute();
        }
        // Runs even for cancelled tasks, so they still leave the pool's running list.
        if(null!=listener){
            listener.onFinished(this);
        }
        if(Logger.enabled) {
            Log.d("PriorityRunnable", "PlayerThread " + Thread.currentThread().getId() + ": priority " + priority + " end");
        }
    }

    public PriorityRunnable(int priority, Runnable task) {
        this.priority = priority;
        this.task = task;
        this.cancelled = new AtomicBoolean(false);
    }

    interface OnFinishedListener{
        void onFinished(PriorityRunnable runnable);
    }
}
