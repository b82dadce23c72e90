/*
 * Runs one pending action on the main thread once a minimum delay has passed and an ad looks
 * ready, or once a maximum delay has passed even if it is not. Delays are measured from startTime,
 * which is set on the first showAfterDelay call or by resetStartTime. scheduleChecks posts a
 * readiness check for the minimum deadline and a forced show for the maximum one. Every path
 * funnels into showPending, which waits while the consent UI is showing or busy, retries every 400
 * ms, and sets done so the action runs at most once per showAfterDelay call.
 */
package app.color;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.prisario.adv.request.RequestBuilder;

import config.AdConfig;
import app.consent.UmpHelper;
import app.task.ThreadPools;


import app.ads2.AdManager;
import app.core2.ViewUtils;

public class AdDelayController {

    private final Context context;
    /**
     * Bound to the main looper, so every posted check and the action itself run on the main
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Cleared just before it runs and on cancel; showPending returns early while it is null.
     */
    private Runnable pendingAction;
    /**
     * Zero means not yet started; showAfterDelay only sets it when it is still zero, so delays
     * keep counting from the first request.
     */
    private long startTime;
    private long minDelay;
    private long maxDelay;
    /**
     * Set once the action has run or on cancel; every scheduled callback checks it first, so stale
     * posts become no-ops.
     */
    private boolean done;
    /**
     * Never cleared, so after cancel this controller ignores all later requests.
     */
    private boolean cancelled;

    /**
     * Kept as one instance so postponeCheck can remove just this callback without dropping the
     * maximum-deadline post.
     */
    private final Runnable checkRunnable = this::checkAndShow;

    public AdDelayController(Context context) {
        this.context = context.getApplicationContext();
    }


    /**
     * Clears all queued callbacks, then re-posts both deadlines relative to startTime. Example:
     * min 1000, max 5000, 1500 ms already elapsed gives showPending in 3500 ms and a check
     * immediately (0 ms).
     */
    private void scheduleChecks() {
        handler.removeCallbacksAndMessages(null);
        long elapsed = elapsedTime() - startTime;
        long remainToMax = Math.max(0L, maxDelay - elapsed);
        long remainToMin = Math.max(0L, minDelay - elapsed);
        handler.postDelayed(this::showPending, remainToMax);
        handler.postDelayed(checkRunnable, remainToMin);
    }

    /**
     * Counts as ready when ads are disabled or there is no network, so the wait ends at the
     * minimum delay instead of running to the maximum.
     */
    private boolean isAdReady() {
        if (!AdConfig.enabled) {
            return true;
        }
        if (!ViewUtils.isNetworkConnected(context)) {
            return true;
        }
        if (RequestBuilder.isRequestAllowed("ADMOB_APP_OPEN", "enter_app_open_ad")
                && AdManager.getInstance().isReady("ADMOB_APP_OPEN")) {
            return true;
        }
        return RequestBuilder.isRequestAllowed("ADMOB_INTERSTITIAL_MAIN", "enter_interstitial_ad")
                && AdManager.getInstance().isReady("ADMOB_INTERSTITIAL_MAIN");
    }

    private long elapsedTime() {
        // Monotonic clock that keeps counting through device sleep, so wall-clock changes do not
        // shift the deadlines.
        return SystemClock.elapsedRealtime();
    }

    /**
     * While the consent UI is up, restarts the clock and polls every 200 ms, so both delays count
     * from when it closes.
     */
    private void recheckLater() {
        if (done) return;
        startTime = elapsedTime();
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(() -> {
            if (done) return;
            if (UmpHelper.isShowing()) {
                recheckLater();
            } else {
                scheduleChecks();
                showPending();
            }
        }, 200);
    }

    /**
     * Order matters: a showing consent UI wins over a busy one, and readiness is only checked once
     * neither blocks.
     */
    private void checkAndShow() {
        if (done) return;

        if (UmpHelper.isShowing()) {
            recheckLater();
            return;
        }

        if (isBusy()) {
            postponeCheck();
            return;
        }

        long elapsed = elapsedTime() - startTime;
        // Past the maximum delay the show goes ahead even if no ad is ready.
        if (!isAdReady() && elapsed < maxDelay) {
            postponeCheck();
            return;
        }

        showPending();
    }

    private void postponeCheck() {
        handler.removeCallbacks(checkRunnable);
        handler.postDelayed(checkRunnable, 400);
    }

    private boolean isBusy() {
        return UmpHelper.isBusy();
    }

    private void showPending() {
        if (done || pendingAction == null) {
            return;
        }
        if (UmpHelper.isShowing()) {
            recheckLater();
            return;
        }
        long elapsed = elapsedTime() - startTime;
        if (isBusy()) {
            postponeCheck();
            return;
        }
        if (elapsed < minDelay) {
            postponeCheck();
            return;
        }
        if (!isAdReady() && elapsed < maxDelay) {
            postponeCheck();
            return;
        }

        // done is set and the field nulled before running the action, so a re-entrant request or
        // show call from inside it does nothing.
        done = true;
        handler.removeCallbacksAndMessages(null);
        Runnable action = pendingAction;
        pendingAction = null;
        action.run();
    }

    public void cancel() {
        cancelled = true;
        done = true;
        pendingAction = null;
        handler.removeCallbacksAndMessages(null);
    }

    public void resetStartTime() {
        startTime = elapsedTime();
    }

    /**
     * Re-posts itself to the main thread when called from elsewhere, so state is only touched
     * there.
     */
    public void requestShow() {
        if (done || cancelled) return;
        if (!ThreadPools.isMainThread()) {
            handler.post(this::requestShow);
            return;
        }
        checkAndShow();
    }

    public void showAfterDelay(Runnable action, long delayMin, long delayMax) {
        if (cancelled) return;
        if (!ThreadPools.isMainThread()) {
            handler.post(() -> showAfterDelay(action, delayMin, delayMax));
            return;
        }
        pendingAction = action;
        minDelay = delayMin;
        maxDelay = delayMax;
        // Clearing done lets the controller be reused after a previous action ran, but not after
        // cancel.
        done = false;

        if (startTime == 0) {
            resetStartTime();
        }

        scheduleChecks();
        showPending();
    }
}
