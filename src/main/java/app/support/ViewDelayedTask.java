/*
 * Runs a callback on the container's ViewGroup after 5000 ms and lets that countdown be paused and
 * resumed. scheduled marks that a countdown was started and paused that its callback was removed.
 * remainingDelay holds the time left at pause, with -1 meaning none is saved.
 */
package app.support;

import android.os.SystemClock;
import android.view.ViewGroup;

import app.background.task.ActionRunnable;

import app.callbacks.SettingsDelegate;

import com.google.android.gms.internal.ads.qc1;

public final class ViewDelayedTask {
    public final SettingsDelegate container;
    public final qc1 callback;
    public boolean scheduled = false;
    public boolean paused = false;
    public long scheduledTime = 0L;
    public long remainingDelay = -1L;
    public int attempts = 0;

    public ViewDelayedTask(SettingsDelegate container, ActionRunnable actionRunnable, Runnable runnable) {
        this.container = container;
        callback = new qc1(this, runnable, false, 8);
    }

    public final void pause() {
        if (!scheduled || paused) {
            return;
        }

        // Example: scheduledTime 10,000 and now 7,000 save 3,000; a time already passed saves 0.
        if (scheduledTime > 0L) {
            long currentTime = SystemClock.uptimeMillis();
            long remaining = scheduledTime - currentTime;
            remainingDelay = remaining >= 0L ? remaining : 0L;
            ViewGroup view = (ViewGroup) container.delegate;
            view.removeCallbacks(callback);
        } else {
            remainingDelay = 0L;
        }

        paused = true;
    }

    public final void schedule() {
        ViewGroup v = (ViewGroup) container.delegate;
        // Does nothing while a countdown is running; the first call waits 5000 ms, and a call
        // after pause waits the saved remainder, or 0 if none was saved.
        if (!scheduled || paused) {
            qc1 pendingCallback = callback;
            if (scheduled) {
                // Resume with the delay left when paused
                long delay = remainingDelay;
                if (delay >= 0L) {
                    remainingDelay = -1L;
                } else {
                    delay = 0L;
                }

                // scheduledTime is recorded so a later pause can work out how much delay is left.
                scheduledTime = SystemClock.uptimeMillis() + delay;
                v.postDelayed(pendingCallback, delay);
                paused = false;
            } else {
                scheduled = true;
                paused = false;
                long defaultDelay = 5000L;
                scheduledTime = SystemClock.uptimeMillis() + defaultDelay;
                v.postDelayed(pendingCallback, defaultDelay);
            }
        }
    }
}
