/*
 * Runs one 30-second countdown on the handler of the looper that created the singleton. It posts a
 * tick every second, tells registered listeners how many seconds remain, then resets and reports
 * the finish. start restarts the count from 30 and reset stops it. A listener added mid-count gets
 * the current value at once, unless the count is still 30.
 */
package app.widget;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * 倒计时管理类
 */
public class CountdownManager {

    private static CountdownManager instance;

    private long remainingSeconds = 30;

    private boolean running = false;

    private final Handler handler = new Handler(Looper.myLooper());

    private final List<Listener> listeners = new ArrayList<>();

    public interface Listener {
        void onTick(long remainingSeconds);

        void onFinish();
    }

    private CountdownManager() {

    }

    public static CountdownManager getInstance() {
        if (instance == null) {
            instance = new CountdownManager();
        }
        return instance;
    }

    private void notifyTick(long remainingSeconds) {
        for (Listener listener : listeners) {
            if (listener != null) {
                listener.onTick(remainingSeconds);
            }
        }
    }

    private void notifyFinish() {
        for (Listener listener : listeners) {
            if (listener != null) {
                listener.onFinish();
            }
        }
    }

    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            // start posts this at once, so the first run drops 30 to 29. Ticks therefore report 29
            // down to 0, and the run after the 0 tick finishes, about 30 seconds after start.
            if (remainingSeconds > 0) {
                remainingSeconds -= 1;

                notifyTick(remainingSeconds);

                handler.postDelayed(this, 1000);
            } else {
                // reset runs before notifyFinish, so listeners see isRunning as false and may call
                // start from onFinish.
                reset();
                notifyFinish();
            }
        }
    };

    public void addListener(Listener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }

        if (listener != null &&
            remainingSeconds != 30) {
            listener.onTick(remainingSeconds);
        }
    }

    public void reset() {
        remainingSeconds = 30;
        running = false;
        handler.removeCallbacks(tickRunnable);
    }

    public boolean isRunning() {
        return running;
    }

    public void start() {
        remainingSeconds = 30;
        running = true;
        handler.removeCallbacks(tickRunnable);
        handler.post(tickRunnable);
    }
}
