/*
 * Holds an app-wide idle flag that starts true. When the count of started activities drops to
 * zero, the flag is set at once, or after one minute when the safe lock mode is 1. A nonzero count
 * cancels that pending change. setIdle sets the flag directly.
 */
package app.widget;

import android.os.Handler;

import app.video.files.VideoPreferences;

/**
 *  空闲 跟踪者
 */
public class IdleTracker {

    private static IdleTracker instance;

    private boolean idle = true;

    private Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            idle = true;
        }
    };

    private Handler handler = new Handler();

    public static IdleTracker getInstance() {
        synchronized (IdleTracker.class) {
            if (instance == null) {
                instance = new IdleTracker();
            }
            return instance;
        }
    }

    private IdleTracker() {

    }

    public boolean isIdle() {
        return idle;
    }

    public void onActivityStateChanged(int startedCount) {
        if (startedCount == 0) {
            if (VideoPreferences.getInstance().getSafeLockMode() == 1) {
                // 1 minute
                handler.postDelayed(resetRunnable, 1 * 60 * 1000);
            } else {
                idle = true;
            }
        } else {
            // This only cancels the delayed reset and leaves the flag as it is.
            handler.removeCallbacks(resetRunnable);
        }
    }

    public void setIdle(boolean idle) {
        this.idle = idle;
    }
}
