/*
 * Executor that runs every task, in posting order, on one lazily started handler thread with
 * urgent audio priority. Plain runnables are wrapped with priority -1. A task with any other
 * priority cancels each pending prioritized task whose priority is not higher. Each task removes
 * itself from the running list through onFinished when it ends.
 */
package player.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.util.Log;

import util.Logger;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executor;

public class PriorityThreadPool implements Executor, PriorityRunnable.OnFinishedListener {

    private final byte[] handlerLock = new byte[0];
    private final byte[] listLock = new byte[0];
    private volatile Handler handler;
    /**
     * Tasks posted but not yet finished, guarded by listLock; execute adds to it and onFinished
     * removes from it.
     */
    private final List running = new LinkedList();

    @Override
    public void onFinished(PriorityRunnable runnable) {
        synchronized (listLock){
            running.remove(runnable);
        }
    }

    /**
     * The thread and its Handler are created on first use only. The volatile field with the double
     * null check lets later calls skip the lock.
     */
    public Handler getHandler() {
        if(null==handler){
            synchronized (handlerLock){
                if(null==handler) {
                    HandlerThread handlerThread = new HandlerThread("PlayerThread", Process.THREAD_PRIORITY_URGENT_AUDIO){
                        @Override
                        public void run() {
                            if(Logger.enabled) {
                                Log.d("PriorityThreadPool", "PlayerThread " + Thread.currentThread().getId() + ": start");
                            }
                            super.run();
                            if(Logger.enabled) {
                                Log.d("PriorityThreadPool", "PlayerThread " + Thread.currentThread().getId() + ": end");
                            }
                        }
                    };
                    handlerThread.start();
                    synchronized(handlerLock) {
                        handler = new Handler(handlerThread.getLooper());
                    }
                }
            }
        }
        return handler;
    }

    @Override
    public void execute(Runnable command) {
        PriorityRunnable priorityRunnable = command instanceof PriorityRunnable ? (PriorityRunnable)command : new PriorityRunnable(-1, command);
        priorityRunnable.setListener(this);
        synchronized (listLock) {
            // a prioritized task cancels pending prioritized tasks whose priority is not higher
            if(priorityRunnable.getPriority() != -1){
                for(Iterator iterator = running.iterator(); iterator.hasNext();){
                    PriorityRunnable runnable = (PriorityRunnable)iterator.next();
                    // For example, with pending priorities -1, 2 and 5 and a new task of priority
                    // 3, only the task with priority 2 is cancelled.
                    if(runnable.getPriority()!= -1&&runnable.getPriority()<=priorityRunnable.getPriority()){
                        runnable.cancel();
                    }
                }
            }
            running.add(priorityRunnable);
        }
        // Posted outside the lock. A cancelled task is still posted and run, but its run method
        // skips the work and only reports back.
        getHandler().post(priorityRunnable);
    }
}
