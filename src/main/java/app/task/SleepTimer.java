/*
 * A process-wide sleep timer that counts down in elapsed-realtime milliseconds. start sets the end
 * time and sends message 0 to a type 2 WorkHandler, which ticks once a second through
 * notifyListeners until expiry, then calls onTimerExpired or defers while playing. notifyListeners
 * records state and calls the TickListeners only on the main thread, reposting itself through
 * CallbackRunnable type 0 from other threads. State 2 means stopped, and cancel removes pending
 * ticks. The c8.d_2 callback i reads these same fields, with listeners and handler cast to other
 * types, to build a record posted to another handler.
 */
package app.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import audio.mp3.music.player.R;

import com.google.android.gms.common.api.Status;
import com.prisario.music.activity.base.MyApplication;

import app.support.AppHelper;
import app.tabs.TabIndicatorHelper;
import app.core2.ActivityTracker;
import app.core2.TaggedHolder;
import app.core2.ViewUtils;
import app.settings.MusicPreferences;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Sleep timer that notifies registered listeners of its state and remaining time.
 */
public final class SleepTimer implements c8.d_2 {
    public static SleepTimer instance;
    /**
     * Holds an ArrayList of TickListener as built in getInstance; i casts it to i7.e instead.
     */
    public Object listeners;
    /**
     * Absolute end in SystemClock.elapsedRealtime milliseconds, so it is unaffected by wall-clock
     * changes.
     */
    public long endTimeMillis;
    /**
     * 0 while ticking, 1 when expiry waits for playback to finish, and 2 when stopped; it is
     * updated only on the main-thread path of notifyListeners.
     */
    public int state;
    public long totalMillis;
    /**
     * The type 2 WorkHandler created in getInstance; i casts it to an i7.b_2 key instead.
     */
    public Object handler;

    /**
     * Retrieves the singleton SleepTimer instance, initializing listeners,
     * state, and handler on first call.
     */
    public static SleepTimer getInstance() {
        if (instance == null) {
            synchronized (SleepTimer.class) {
                // The second null check under the class lock keeps two racing first calls from
                // creating two timers.
                if (instance == null) {
                    SleepTimer timer = new SleepTimer();
                    timer.listeners = new ArrayList<TickListener>();
                    timer.state = 2; // 2 = stopped
                    // Binds to the looper of the thread making the first call, which must have
                    // one; every tick is handled on that thread.
                    timer.handler = new WorkHandler(timer, Looper.myLooper(), 2);
                    instance = timer;
                }
            }
        }
        return instance;
    }

    /**
     * Returns the client's telemetry configuration if it is enabled for the given
     * method key and the entry's counter is below the configured limit, otherwise null.
     */
    public static j7.g_2 findTelemetryConfiguration(i7.l_2 bridgeEvent, j7.f_2 holder, int serviceId) {
        j7.g_2 telemetry = holder.getTelemetryConfiguration();
        if (telemetry == null || !telemetry.b) {
            return null;
        }
        int[] allowList = telemetry.d;
        // An allow list takes precedence, and the deny list is consulted only when it is null. For
        // example, allow {3, 7} with id 5 returns null.
        if (allowList != null) {
            boolean found = false;
            for (int id : allowList) {
                if (id == serviceId) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                return null;
            }
        } else {
            int[] denyList = telemetry.w;
            if (denyList != null) {
                for (int id : denyList) {
                    if (id == serviceId) {
                        return null;
                    }
                }
            }
        }
        // Also rejects when the entry's counter C has reached the limit v.
        if (bridgeEvent.C >= telemetry.v) {
            return null;
        }
        return telemetry;
    }

    /**
     * Adds a listener to be notified on each timer tick.
     *
     * @param listener the TickListener to add
     */
    public void addListener(TickListener listener) {
        ArrayList<TickListener> list = (ArrayList<TickListener>) listeners;
        // A listener already present is not added again, so it is never notified twice per tick.
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    /**
     * Cancels the running timer and notifies listeners if not already stopped.
     */
    public void cancel() {
        ((WorkHandler) handler).removeMessages(0);
        // Pending ticks are always removed, but listeners hear state 2 only on the first cancel.
        if (state != 2) {
            notifyListeners(2, 0L);
        }
    }

    /**
     * Called when the timer expires; closes playback and app according to preference.
     */
    public void onTimerExpired() {
        // Show "sleep close" toast
        ViewUtils.showToastFromResId(
                (MyApplication) ActivityTracker.getInstance().getApplication(),
                R.string.sleep_close
        );
        // Listeners move to stopped before playback is cleared.
        notifyListeners(2, 0L);

        MusicPreferences pref = MusicPreferences.getInstance2();
        int afterTimerAction = pref.getAfterTimerOperation();
        // Action 1 also finishes every tracked activity; cancel then only removes stray tick
        // messages, since the state is already 2.
        if (afterTimerAction == 1) {
            // Finish all activities and clear queue
            ActivityTracker.getInstance().finishAll();
            PlayerQueueManager.getInstance().clearQueueAndStop();
            getInstance().cancel();
        } else {
            PlayerQueueManager.getInstance().clearQueueAndStop();
        }
    }

    /**
     * Returns the remaining time in milliseconds.
     */
    public long getRemainingMillis() {
        // Negative after expiry, and meaningless before start while endTimeMillis is still 0.
        return endTimeMillis - SystemClock.elapsedRealtime();
    }

    /**
     * Notifies all registered listeners of the timer tick state.
     */
    public void notifyListeners(int state, long remaining) {
        // From another thread the call is reposted unchanged and runs again on the main thread,
        // where the state is stored.
        if (AppHelper.isMainThread()) {
            this.state = state;
            ArrayList<TickListener> list = (ArrayList<TickListener>) listeners;
            int size = list.size();
            // The size is read once, and null entries are skipped.
            for (int i = 0; i < size; i++) {
                TickListener listener = list.get(i);
                if (listener != null) {
                    listener.onTick(state, remaining);
                }
            }
        } else {
            TaggedHolder.getInstance().post2(
                    new CallbackRunnable(this, state, remaining, 0)
            );
        }
    }

    /**
     * Removes a previously added listener.
     */
    public void removeListener(TickListener listener) {
        ((ArrayList<TickListener>) listeners).remove(listener);
    }

    /**
     * Starts the sleep timer for the given duration in minutes.
     *
     * @param context the context for toast messages and resources
     * @param minutes duration of timer in minutes
     */
    public void start(Context context, long minutes, TabIndicatorHelper tabHelper) {
        totalMillis = TimeUnit.MINUTES.toMillis(minutes);

        long totalSeconds = totalMillis / 1000;
        // For example, 90 minutes gives totalSeconds 5400, hours 1 and remainingMinutes 30, so the
        // text uses R.string.hour then R.string.mins.
        int remainingMinutes = (int)(totalSeconds % 3600) / 60;
        int hours   = (int)(totalSeconds / 3600);
        StringBuilder durationText = new StringBuilder();
        if (hours > 0) {
            durationText.append(hours).append(" ");
            durationText.append(context.getString(hours == 1 ? R.string.hour : R.string.hours));
            if (remainingMinutes > 0) {
                durationText.append(" ");
            }
        }
        if (remainingMinutes > 0) {
            durationText.append(remainingMinutes).append(" ");
            durationText.append(context.getString(remainingMinutes == 1 ? R.string.min : R.string.mins));
        }

        // Show toast with formatted duration
        ViewUtils.showToast(
                context,
                context.getString(R.string.stop_music_after) + durationText
        );

        // The toast is shown even for 0 minutes, with an empty duration text. A non-positive
        // length clears pending player states and cancels instead of starting.
        if (totalMillis <= 0) {
            // Cancel any pending states and stop
            PlayerQueueManager.getInstance().cancelPendingStates();
            cancel();
            // Otherwise the end is set to now plus totalMillis and the first tick is handled at
            // once.
            return;
        }

        // Set end time and kick off the handler tick
        endTimeMillis = totalMillis + SystemClock.elapsedRealtime();
        ((WorkHandler) handler).removeMessages(0);
        ((WorkHandler) handler).sendEmptyMessage(0);
    }

    /**
     * Sends an invocation record for the completed task to the manager's handler.
     */
    @Override
    public void i(c8.n_2 result) {
        // Returns early unless the i7.e check a() passes and any global config has flag b set.
        if (!((i7.e) this.listeners).a()) return;

        j7.m_2 config = (j7.m_2) j7.l_2.b().a;
        if (config != null && !config.b) return;

        i7.e socketHandler = (i7.e) this.listeners;
        i7.b_2 key = (i7.b_2) this.handler;
        // Ends when no entry is registered for the key or its connection holder is not a j7.f_2.
        i7.l_2 entry = (i7.l_2) socketHandler.A.get(key);
        if (entry == null) return;

        h7.c_2 connectionHolder = entry.b;
        if (!(connectionHolder instanceof j7.f_2)) return;
        j7.f_2 serviceRef = (j7.f_2) connectionHolder;

        long durationMillis = this.totalMillis;
        boolean feature;
        int chanceSuccess;
        int repeats;
        int tick;

        // Timing details are kept only for a positive duration, and only if the config's flag c
        // also allows them.
        feature = durationMillis > 0;
        int serviceClient = serviceRef.getGCoreServiceId();

        if (config != null) {
            feature &= config.c;
            repeats = config.d;
            chanceSuccess = config.v;
            tick = config.a;
            // For a connected, non-connecting service, a matching telemetry configuration is
            // required and overrides flag c and the value v; a null match drops the record.
            if (serviceRef.hasConnectionInfo() && !serviceRef.isConnecting()) {
                j7.g_2 telemetry = findTelemetryConfiguration(entry, serviceRef, this.state);
                if (telemetry == null) return;
                feature = telemetry.c && this.totalMillis > 0;
                chanceSuccess = telemetry.v;
            }
        } else {
            // Without a global config the values 5000, 100 and 0 are used.
            repeats = 5000;
            chanceSuccess = 100;
            tick = 0;
        }

        i7.e feeding = (i7.e) this.listeners;
        boolean success = result.g();
        int resultCode;
        int adFormat;

        // Success gives 0 and 0. If result.d is true the codes are 100 and -1. Otherwise an h7.d_2
        // exception gives its status code and the b of status.d, or -1, and any other exception
        // gives 101 and -1.
        if (success) {
            resultCode = 0;
            adFormat = 0;
        } else if (!result.d) {
            Exception ex = result.d();
            if (!(ex instanceof h7.d_2)) {
                resultCode = 101;
                adFormat  = -1;
            } else {
                Status status = ((h7.d_2) ex).a;
                resultCode = status.a;
                g7.b_2 adErr = status.d;
                adFormat  = (adErr != null) ? adErr.b : -1;
            }
        } else {
            resultCode = 100;
            adFormat = -1;
        }

        long startTimeMs = 0;
        long currentTimeMs = 0;
        int firstAdTime  = -1;
        // Without timing, the fields stay 0, 0 and -1. With it, the last one is the elapsed time
        // since endTimeMillis truncated to int.
        if (feature) {
            startTimeMs = this.totalMillis;
            long endTime = this.endTimeMillis;
            currentTimeMs = System.currentTimeMillis();
            firstAdTime = (int)(SystemClock.elapsedRealtime() - endTime);
        }

        j7.k_2 req = new j7.k_2(
                this.state,
                resultCode,
                adFormat,
                startTimeMs,
                currentTimeMs,
                null,
                null,
                serviceClient,
                firstAdTime
        );
        i7.q_2 request = new i7.q_2(req, tick, repeats, chanceSuccess);

        Handler ih = feeding.D;
        // Hands the record to the i7.e handler D as message 18.
        ih.sendMessage(ih.obtainMessage(18, request));
    }
}
