/*
 * Turns media-button intents into player commands and sets up a square artwork size once, when the
 * class loads. On API 26 and later the size comes from the platform's maximum metadata bitmap
 * dimension, with a fallback of 320 dp. Older releases use the screen's smaller side. The handler
 * c ignores all but key-down media-button events and pauses during a call. It maps three key codes
 * straight to PlayerManager, and routes the headset and play/pause codes through
 * MeasurementReceiver.tracker, whose pending messages count repeated presses. c always returns
 * true, so every intent counts as handled.
 */
package media.button;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.support.v4.media.session.SessionCallback;
import android.support.v4.media.session.o_2;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import app.broadcast.MeasurementReceiver;

import com.google.android.gms.internal.measurement.t5;

import java.lang.ref.SoftReference;

import app.playback.PlayerManager;

import app.settings.MusicPreferences;

import app.core2.ActivityTracker;
import app.core2.AppLog;
import app.core2.ViewUtils;

public final class MediaButtonHandler extends SessionCallback {
    public static int artworkWidth;
    public static int artworkHeight;
    public boolean sessionReady;
    public SoftReference artworkRef;
    public o_2 mediaSession;
    public Context context;

    static {
        Context context = ActivityTracker.getInstance().getApplication();
        if (ViewUtils.isSdkAtLeast(Build.VERSION_CODES.O)) {
            Resources resources = context.getResources();
            // This stays 0 when the resource is missing or the lookup throws, which picks the 320
            // dp fallback.
            int configuredSize = 0;
            try {
                int resourceId = resources.getIdentifier("config_mediaMetadataBitmapMaxSize", "dimen", "android");
                if (resourceId != 0) {
                    configuredSize = resources.getDimensionPixelSize(resourceId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            boolean inCompany = AppLog.inCompany;
            int size = configuredSize;
            if (size == 0) {
                size = ViewUtils.dpToPx(context, 320.0f);
            }
            artworkWidth = size;
            artworkHeight = size;
        } else {
            // Both sides take the smaller screen dimension, so the artwork stays square.
            artworkHeight = ViewUtils.getSmallerSide(context);
            artworkWidth = artworkHeight;
        }
    }

    @Override
    public final boolean handleMediaButton(Intent intent) {
        KeyEvent keyEvent;
        int callState;
        Context context = this.context;
        t5 tracker = MeasurementReceiver.tracker;
        // Only an ACTION_DOWN KeyEvent in a MEDIA_BUTTON intent goes further. Key-up events, other
        // actions and missing extras are consumed without effect.
        if (intent == null || !Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction()) || (keyEvent = (KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT)) == null || keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
            return true;
        }
        // A missing telephony service or a failed query leaves the idle state, so keys are
        // handled normally.
        callState = TelephonyManager.CALL_STATE_IDLE;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                callState = telephonyManager.getCallState();
            }
        } catch (Exception e) {
            e.printStackTrace();
            callState = TelephonyManager.CALL_STATE_IDLE;
        }
        // During a phone call any media key only pauses playback
        if (callState != TelephonyManager.CALL_STATE_IDLE) {
            PlayerManager.getInstance().pause();
            return true;
        }
        int keyCode = keyEvent.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_MEDIA_NEXT) {
            PlayerManager.getInstance().playNext();
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS) {
            PlayerManager.getInstance().playPrevious();
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
            PlayerManager.getInstance().resetPlayer();
        } else if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
            // The tracker is shared static state, created on the first headset or play/pause
            // press.
            if (MeasurementReceiver.tracker == null) {
                MeasurementReceiver.tracker = new t5(1);
            }
            // The preference defaults to true. When it is false, message 0 is sent at once and
            // press counting is skipped.
            if (!MusicPreferences.getInstance2().getBooleanPref("preference_headset_control_allow", true)) {
                MeasurementReceiver.tracker.sendEmptyMessage(0);
                return true;
            }
            // Presses within 600 ms of each other escalate from message 0 to 1 to 2
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                if (MeasurementReceiver.tracker.hasMessages(1)) {
                    boolean inCompany = AppLog.inCompany;
                    MeasurementReceiver.tracker.removeMessages(1);
                    MeasurementReceiver.tracker.sendEmptyMessage(2);
                } else if (MeasurementReceiver.tracker.hasMessages(0)) {
                    boolean inCompany = AppLog.inCompany;
                    MeasurementReceiver.tracker.removeMessages(0);
                    MeasurementReceiver.tracker.sendEmptyMessageDelayed(1, 600L);
                } else {
                    boolean inCompany = AppLog.inCompany;
                    MeasurementReceiver.tracker.sendEmptyMessageDelayed(0, 600L);
                }
            }
        }
        return true;
    }
}
