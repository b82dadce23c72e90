/*
 * Sleep timer shared by music and video playback. startTimer stores the end time and sends the
 * SLEEP_ING message to its WorkHandler, and cancelTimer removes that message and closes the timer.
 * When time is up, onSleepFinished shows a toast, marks the timer stopped and resets the player
 * for a video track. applyState pushes each state and time to every VideoPlayActivity in the list,
 * always on the main thread, so their overlays show or hide the countdown row.
 */
package app.playback;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import audio.mp3.music.player.R;

import app.task.CallbackRunnable;
import app.task.WorkHandler;
import app.support.AppHelper;
import video.overlay.OverlayController;
import app.core2.ActivityTracker;
import app.core2.TaggedHolder;
import app.core2.ViewUtils;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.video.activity.VideoPlayActivity;
import com.prisario.video.mode.video.view.VideoOverlayView;

import java.util.ArrayList;

public final class SleepTimer {
    public WorkHandler handler;
    /**
     * elapsedRealtime in milliseconds at which the timer runs out, so wall-clock changes do not
     * move it.
     */
    public long endTime;

    public static final int SLEEP_DEFAULT = 15;
    /**
     * Also serves as the message code sent to the handler.
     */
    public static final int SLEEP_ING = 0;
    public static final int SLEEP_STOPPED = 2;
    public static final int SLEEP_CLOSED = 3;
    public int remainingMinutes;
    public int sleepState;
    public int timerMinutes;
    public ArrayList<VideoPlayActivity> activities;

    public static volatile SleepTimer instance;

    public static SleepTimer getInstance() {
        if (instance == null) {
            synchronized (SleepTimer.class) {
                if (instance == null) {
                    SleepTimer timer = new SleepTimer();
                    timer.activities = new ArrayList<>();
                    timer.timerMinutes = SLEEP_DEFAULT;
                    timer.sleepState = SLEEP_CLOSED;
                    // Bound to the looper of whichever thread first calls getInstance.
                    timer.handler = new WorkHandler(timer, Looper.myLooper(), 10);
                    instance = timer;
                }
            }
        }
        return instance;
    }

    public final void startTimer(final Context context, final int minutes) {
        this.remainingMinutes = minutes;
        // Zero or negative minutes switch the timer off: a toast, PlayerManager's cancel and a
        // local cancel.
        if (minutes <= 0) {
            ViewUtils.showToastFromResId(context, R.string.sleep_close);
            PlayerManager.getInstance().cancelSleepTimer();
            cancelTimer();
        } else {
            ViewUtils.showToast(context, context.getString(R.string.sleep_mode_tips,
                    String.valueOf(minutes)));
            // For 30 minutes, the end falls 30 × 60000 = 1,800,000 ms after now.
            this.endTime = SystemClock.elapsedRealtime() + (long) (minutes * 60000);
            this.handler.removeMessages(SLEEP_ING);
            this.handler.sendEmptyMessage(SLEEP_ING);
        }
    }

    public final void onSleepFinished() {
        timerMinutes = SLEEP_DEFAULT;
        final MyApplication application = (MyApplication) ActivityTracker.getInstance().getApplication();
        // Mode 4 shows the close message, and modes 2 and 3 show the sleeping message; other modes
        // show nothing.
        switch (PlayerManager.getInstance().getPlayState().state) {
            case 4:
                ViewUtils.showToastFromResId(application, R.string.sleep_close);
                break;
            case 2:
            case 3:
                ViewUtils.showToastFromResId(application, R.string.video_player_more_sleeping);
                break;
        }
        this.applyState(SLEEP_STOPPED, 0L);
        if (PlayerManager.getInstance().getCurrentTrack().isVideo()) {
            PlayerManager.getInstance().resetPlayer();
        }
    }

    public final void applyState(final int state, final long time) {
        // Off the main thread, the call reposts itself through TaggedHolder with the same
        // arguments and returns, because the loop below touches views.
        if (!AppHelper.isMainThread()) {
            TaggedHolder.getInstance().post2(new CallbackRunnable(this, state, time, 2));
            return;
        }
        this.sleepState = state;
        ArrayList<VideoPlayActivity> list = this.activities;

        for (VideoPlayActivity activity : list) {
            if (activity != null) {
                activity.lastSeekTime = time;
                activity.lastOrientation = state;
                // A stopped timer also hides the overlay and dismisses the aspect panel.
                if (state == SLEEP_STOPPED) {
                    OverlayController controller = activity.controller;
                    controller.overlayView.hideOverlay(true);
                    controller.aspectPanel.hide();
                }
                OverlayController controller = activity.controller;
                final VideoOverlayView overlayView = controller.overlayView;
                VideoPlayActivity owner = controller.activity;
                final int shownState = owner.lastOrientation;
                final long shownTime = owner.lastSeekTime;
                // The timing row is visible (0) only while counting down (state 0) and gone (8)
                // otherwise, so stopped and closed states hide it.
                overlayView.timingParent.setVisibility(shownState == 0 ? View.VISIBLE : View.GONE);
                overlayView.timingText.setText(AppHelper.formatDuration(shownTime));
            }
        }

    }

    public final void cancelTimer() {
        this.handler.removeMessages(SLEEP_ING);
        this.timerMinutes = SLEEP_DEFAULT;
        // Skipping an already closed timer avoids refreshing every activity's overlay again.
        if (this.sleepState != SLEEP_CLOSED) {
            applyState(SLEEP_CLOSED, 0L);
        }
    }


}
