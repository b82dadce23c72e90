/*
 * Throttles callbacks per string key on the main thread, as a process-wide singleton. A call that
 * arrives at least one interval after the key's last run runs at once. Earlier calls replace the
 * pending callback and re-post a single timer for the remaining time, so only the latest callback
 * runs when the window ends.
 */
package app.task;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.concurrent.ConcurrentHashMap;

public class ThrottledRunner {
    private static volatile ThrottledRunner instance;

    public static ThrottledRunner getInstance() {
        if (instance == null) {
            synchronized (ThrottledRunner.class) {
                if (instance == null) {
                    instance = new ThrottledRunner();
                }
            }
        }
        return instance;
    }

    private static class ThrottleEntry {
        long lastRun = 0;
        Runnable pending;
        final Runnable timer;
        long interval;

        ThrottleEntry() {
            timer = () -> {
                Runnable p = pending;
                pending = null;
                lastRun = SystemClock.uptimeMillis();
                if (p != null) p.run();
            };
        }
    }

    private final ConcurrentHashMap<String, ThrottleEntry> entries = new ConcurrentHashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private ThrottledRunner() {
    }

    public void postThrottled(String key, Runnable callback, long interval) {
        // Calls from other threads are re-posted to the main thread, so all entry state is read
        // and written there.
        if (!ThreadPools.isMainThread()) {
            handler.post(() -> postThrottled(key, callback, interval));
            return;
        }

        ThrottleEntry entry = entries.get(key);
        if (entry == null) {
            entry = new ThrottleEntry();
            entries.put(key, entry);
        }

        long now = SystemClock.uptimeMillis();
        long waited = now - entry.lastRun;

        if (waited >= interval) {
            handler.removeCallbacks(entry.timer);
            entry.pending = null;
            entry.lastRun = now;
            callback.run();
        } else {
            entry.pending = callback;
            entry.interval = interval;
            handler.removeCallbacks(entry.timer);
            // For example, with interval 500 and a run at t=1000, calls at 1100 and 1300 post the
            // timer for 400 and then 200 ms, so only the second callback runs, at 1500.
            handler.postDelayed(entry.timer, interval - waited);
        }
    }

    public void cancel(String key) {
        ThrottleEntry entry = entries.remove(key);
        if (entry != null) {
            handler.removeCallbacks(entry.timer);
        }
    }
}
