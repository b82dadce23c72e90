/*
 * Passes onElapsed the milliseconds between construction and run; a task created at 1000 and run
 * at 1250 reports 250.
 */
package app.runtime;

import android.os.SystemClock;

public abstract class ElapsedTimeTask implements Runnable {

    private final long startTime = SystemClock.elapsedRealtime();

    @Override
    public void run() {
        onElapsed(SystemClock.elapsedRealtime() - startTime);
    }

    protected abstract void onElapsed(long time);
}
