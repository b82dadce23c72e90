/*
 * Runs delayed work on the main thread's Handler and uses the Runnable itself as the cancel
 * handle, so cancel ignores null and other objects; time comes from the clock that counts sleep.
 */
package app.consent;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

final class HandlerScheduler implements Scheduler {
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public Object schedule(Runnable runnable, long delayMs) {
        handler.postDelayed(runnable, delayMs);
        return runnable;
    }

    @Override
    public void cancel(Object handle) {
        if (handle instanceof Runnable) {
            handler.removeCallbacks((Runnable) handle);
        }
    }

    @Override
    public long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }
}
