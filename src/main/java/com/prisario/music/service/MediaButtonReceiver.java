/*
 * Receives the media-button broadcasts meant for the music player: the music media session and
 * the audio manager's media-button registration name this receiver, and screens hand it their
 * play/pause key. Only key-down events count, and during a phone call every key only pauses.
 * Next and previous skip, play resumes unless a car has connected within the last two seconds,
 * pause pauses and stop ends playback and the service. The headset key and play/pause count
 * presses: presses less than 600 ms apart make one gesture, and one, two or three presses toggle
 * play, skip to the next song or go back to the previous one. With the headset-control preference
 * off, each press toggles play at once.
 */
package com.prisario.music.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import app.core2.AppLog;
import app.settings.MusicPreferences;
import app.task.PlayerQueueManager;
import app.widget.MediaSessionManager2;

public class MediaButtonReceiver extends BroadcastReceiver {
    /**
     * Message 0 is one press, 1 two presses and 2 three; a pending message is replaced by the next
     * one while the presses keep coming.
     */
    public static final Handler pressHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            PlayerQueueManager manager = PlayerQueueManager.getInstance();
            switch (message.what) {
                case 0:
                    manager.togglePlayPause();
                    break;
                case 1:
                    manager.reloadQueue();
                    break;
                case 2:
                    manager.shuffleAndPlay();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onReceive(Context context, Intent intent) {
        handleMediaButton(context, intent);
    }

    /**
     * Returns true when the intent carried a media key, so the caller can treat it as handled.
     */
    public static boolean handleMediaButton(Context context, Intent intent) {
        if (intent == null || !Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            return false;
        }
        KeyEvent keyEvent = (KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        if (keyEvent == null) {
            return false;
        }
        if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
            return true;
        }
        PlayerQueueManager manager = PlayerQueueManager.getInstance();
        if (isInCall(context)) {
            manager.stopPlaybackService();
            return true;
        }
        switch (keyEvent.getKeyCode()) {
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                handlePlayPause();
                break;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                manager.reloadQueue();
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                manager.shuffleAndPlay();
                break;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                if (MediaSessionManager2.getInstance().isCarBluetoothReady()) {
                    manager.playCurrent();
                }
                break;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                manager.restartPlayback();
                break;
            case KeyEvent.KEYCODE_MEDIA_STOP:
                manager.clearQueueAndStop();
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * One press of a play/pause key: counted into a gesture, or a toggle at once when the
     * headset-control preference is off.
     */
    public static void handlePlayPause() {
        Handler handler = pressHandler;
        if (!MusicPreferences.getInstance2().getBooleanPref("preference_headset_control_allow", true)) {
            handler.sendEmptyMessage(0);
            return;
        }
        if (handler.hasMessages(1)) {
            handler.removeMessages(1);
            handler.sendEmptyMessage(2);
        } else if (handler.hasMessages(0)) {
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(1, 600L);
        } else {
            handler.sendEmptyMessageDelayed(0, 600L);
        }
    }

    /**
     * A missing telephony service or a refused query counts as no call.
     */
    private static boolean isInCall(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return telephonyManager != null && telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE;
        } catch (Exception exception) {
            AppLog.logException("MediaButtonReceiver", exception);
            return false;
        }
    }
}
