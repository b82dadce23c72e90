/*
 * Runs a single process-wide sleep countdown that resets the player when time runs out.
 * startSleepTimer or resumeSleepTimer sets endTime on the elapsed-realtime clock and starts a
 * once-per-second handler loop, which reports the remaining milliseconds to listeners with code 0.
 * When time is up, onFinished clears state, shows a toast that depends on the play state,
 * dispatches code 2 and resets the player. reset dispatches code 3, and stopAfterCurrentSong sets
 * code 1 and a PlayerManager flag instead of counting down. The last code is kept in mode, which
 * getEffectiveMinutes reads.
 */
package app.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import audio.mp3.music.player.R;

import com.prisario.music.activity.base.MyApplication;
import com.lb.library.AppActivityTracker;

import app.playback.PlayerManager;
import app.task.ThreadPools;
import util.MainThreadExecutor;
import app.util4.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SleepTimer {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile SleepTimer instance;

    public interface TickListener {
        void onTick(int minutes, long millLeft);
    }

    private SleepTimer() {
    }

    public static SleepTimer getInstance() {
        if (instance == null) {
            synchronized (SleepTimer.class) {
                if (instance == null) {
                    instance = new SleepTimer();
                }
            }
        }
        return instance;
    }

    /**
     * Listeners are called only on the main thread, and addListener skips duplicates.
     */
    private List listeners = new ArrayList();
    private boolean active;
    /**
     * 15 is the default that reset, onFinished and stopAfterCurrentSong restore.
     */
    private int minutes = 15;
    /**
     * Last requested duration, reported by getEffectiveMinutes only while mode is 0 or 1.
     */
    private int pendingMinutes;
    /**
     * Holds the code last passed to dispatchTick. It starts at 3, the code reset sends, so a reset
     * before any timer notifies no one.
     */
    private int mode = 3;
    private long endTime;
    /**
     * Bound to the looper of the thread that first calls getInstance; messages with what 0 drive
     * the countdown.
     */
    private Handler tickHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // elapsedRealtime keeps counting through deep sleep and ignores wall-clock changes. A
            // 10-minute timer ticks with diff falling by about 1000 each time until it reaches
            // zero or below.
            long diff = endTime - SystemClock.elapsedRealtime();
            if (diff > 0) {
                dispatchTick(0, diff);
                sendEmptyMessageDelayed(0, 1000);
            } else {
                onFinished();
            }
        }
    };

    private void dispatchTick(final int minutes, final long millLeft) {
        // If called from another thread, the same call is re-posted to the main thread, so mode
        // and the listener list are only touched there.
        if (ThreadPools.isMainThread()) { // Is main thread.
            // The parameter minutes shadows the field and holds the code stored in mode, not a
            // minute count.
            SleepTimer.this.mode = minutes;
            for (TickListener listener : (List<TickListener>) listeners) {
                if (listener != null) {
                    listener.onTick(minutes, millLeft);
                }
            }
        } else {
            MainThreadExecutor.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    dispatchTick(minutes, millLeft);
                }
            });
        }
    }

    public void addListener(TickListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void reset() {
        tickHandler.removeMessages(0);
        active = false;
        minutes = 15;
        // Skips sending code 3 when it was already the last one sent.
        if (mode != 3) {
            dispatchTick(3, 0);
        }
    }

    public void startSleepTimer(Context context, int minutes) {
        active = true;
        tickHandler.removeMessages(0);
        this.minutes = minutes;
        this.pendingMinutes = minutes;
        // Zero or negative minutes cancel instead of start; reset then sets active back to false.
        if (minutes <= 0) {
            ToastUtil.show(context, R.string.sleep_close);
            PlayerManager.getInstance().cancelSleepTimer();
            reset();
        } else {
            ToastUtil.showMessage(context, context.getString(R.string.sleep_mode_tips, String.valueOf(minutes)));
            // 30 minutes gives 1,800,000 ms. The product is computed in int, so it stays exact
            // only up to 35,791 minutes.
            endTime = SystemClock.elapsedRealtime() + 1000 * 60 * minutes;
            // The removeMessages call above ensures that this immediate first tick starts the only
            // running loop.
            tickHandler.sendEmptyMessage(0);
        }
    }

    public void onFinished() {
        active = false;
        this.minutes = 15;
        MyApplication application = (MyApplication) AppActivityTracker.getInstance().getApplication();
        int state = PlayerManager.getInstance().getPlayState().state;
        // State 4 and states 2 or 3 get different toasts; any other state shows none.
        if (state == 4) {
            ToastUtil.show(application, R.string.sleep_close);
        } else if (state == 2 || state == 3) {
            ToastUtil.show(application, R.string.video_player_more_sleeping);
        }
        dispatchTick(2, 0);
        if (PlayerManager.getInstance().getCurrentTrack().isValid()) {
            PlayerManager.getInstance().resetPlayer();
        }
    }

    public int getMinutes() {
        return minutes;
    }

    public int getEffectiveMinutes() {
        // Returns 0 after the timer finishes (2) or is reset (3), even if a duration was set
        // earlier.
        return mode == 0 || mode == 1 ? pendingMinutes : 0;
    }

    public void removeListener(TickListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * Unlike startSleepTimer, this leaves active false and the minutes field unchanged, updating
     * only pendingMinutes.
     */
    public void resumeSleepTimer(Context context, int minutes) {
        this.active = false;
        tickHandler.removeMessages(0);
        this.pendingMinutes = minutes;
        if (minutes <= 0) {
            ToastUtil.show(context, R.string.sleep_close);
            PlayerManager.getInstance().cancelSleepTimer();
            reset();
        } else {
            ToastUtil.showMessage(context, context.getString(R.string.sleep_mode_tips, String.valueOf(minutes)));
            endTime = SystemClock.elapsedRealtime() + 1000 * 60 * minutes;
            tickHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Sets mode directly without dispatching, so listeners are not told; any running countdown is
     * cancelled.
     */
    public void stopAfterCurrentSong() {
        tickHandler.removeMessages(0);
        mode = 1;
        PlayerManager.getInstance().sleepTimerOn = true;
        active = false;
        minutes = 15;
    }
}
