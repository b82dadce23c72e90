/*
 * Runs the sleep timer on a Handler that ticks once a second against an elapsedRealtime deadline,
 * reporting STARTING and the time left to registered listeners. When time runs out with the
 * play-to-end preference on and music playing, it reports WAITING and calls
 * AudioController.enableSleepTimer. Otherwise it finishes by showing a toast and stopping playback
 * or services. Listener calls and writes to state always happen on the main thread.
 */
package player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import audio.mp3.music.player.R;

import com.prisario.music.activity.base.MyApplication;
import com.lb.library.AppActivityTracker;

import app.callback.TimeCallback;
import app.config.AppInitializer;
import app.color.MusicPreferences;
import app.task.ThreadPools;
import util.MainThreadExecutor;
import app.util4.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SleepTimerManager {
    public static final int STATE_STARTING = 0;
    public static final int STATE_WAITING = 1;
    public static final int STATE_FINISHED = 2;
    private static volatile SleepTimerManager instance;
    private List<SleepTimerListener> listeners = new ArrayList<>();
    private int state = STATE_FINISHED;
    /**
     * Bound to the looper of the thread that constructs the instance. Each message recomputes the
     * time left rather than counting ticks, so late messages do not make the timer drift.
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            long millis = endElapsedTime - SystemClock.elapsedRealtime();
            if (millis > 0) {
                notifyState(STATE_STARTING, millis);
                sendEmptyMessageDelayed(0, 1000);
            } else {
                if (MusicPreferences.getInstance().isTimerAfterPlay() && AudioController.getInstance()
                        .isPlaying()) {
                    notifyState(STATE_WAITING, 0L);
                    AudioController.getInstance().enableSleepTimer();
                } else {
                    finishTimer();
                }
            }
        }
    };
    private long durationMillis;
    private long endElapsedTime;

    private SleepTimerManager() {
        // The wait for the song's end runs in PlayerQueueManager, which ends it through
        // app.task.SleepTimer; its stop ends the wait here too.
        app.task.SleepTimer.getInstance().addListener((timerState, remaining) -> {
            if (timerState == STATE_FINISHED && state == STATE_WAITING) {
                notifyState(STATE_FINISHED, 0L);
            }
        });
    }

    public static SleepTimerManager getInstance() {
        if (instance == null) {
            synchronized (SleepTimerManager.class) {
                if (instance == null) {
                    instance = new SleepTimerManager();
                }
            }
        }
        return instance;
    }

    private void notifyState(final int state, final long millis) {
        if (ThreadPools.isMainThread()) {
            // state is written only here, on the main thread; calls from other threads re-post
            // themselves.
            this.state = state;
            for (SleepTimerListener listener : this.listeners) {
                if (listener != null) {
                    listener.onStateChanged(state, millis);
                }
            }
        } else {
            MainThreadExecutor.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    notifyState(state, millis);
                }
            });
        }

    }

    public void addListener(SleepTimerListener listener) {
        // Duplicates are ignored, and listeners are notified in the order they were added.
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    public void cancelTimer() {
        // Stops pending ticks; listeners hear FINISHED only if the timer was not already finished.
        handler.removeMessages(0);
        if (state != STATE_FINISHED) {
            notifyState(STATE_FINISHED, 0);
        }
    }

    public void finishTimer() {
        ToastUtil.showShortToastRes((MyApplication) AppActivityTracker.getInstance().getApplication(), R.string.sleep_close);
        notifyState(STATE_FINISHED, 0);
        // Option 1 calls stopServices; any other value only stops playback.
        if (MusicPreferences.getInstance().getAfterTimerOperation() == 1) {
            (new AppInitializer()).stopServices();
        } else {
            AudioController.getInstance().stop();
        }
    }

    public int getRemainingMinutes() {
        if (state != STATE_FINISHED) {
            // Derived from durationMillis, the length passed to start, not from the time left; it
            // returns 0 once the timer has finished.
            return (int) (durationMillis / 60 / 1000);
        }
        return 0;
    }

    public long getRemainingMillis() {
        // Negative once the deadline has passed, and meaningless before any timer has run.
        return endElapsedTime - SystemClock.elapsedRealtime();
    }

    public int getState() {
        return state;
    }

    public void refreshState() {
        notifyState(getState(), getRemainingMillis());
    }

    public void removeListener(SleepTimerListener listener) {
        this.listeners.remove(listener);
    }

    public void start(Context context, long finalDuration, TimeUnit finalUnit, TimeCallback timeCallback) {
        // timeCallback receives the duration before either branch runs. A zero or negative
        // duration cancels any pending stop in AudioController and also cancels the timer.
        durationMillis = finalUnit.toMillis(finalDuration);
        timeCallback.onElapsed(context, durationMillis);
        if (durationMillis <= 0) {
            AudioController.getInstance().cancelPending();
            cancelTimer();
        } else {
            // Because the deadline uses elapsedRealtime, changing the wall clock does not shift
            // it.
            endElapsedTime = SystemClock.elapsedRealtime() + durationMillis;
            handler.removeMessages(0);
            handler.sendEmptyMessage(0);
        }
    }

    public interface SleepTimerListener {
        void onStateChanged(int state, long remainingMillis);
    }
}
