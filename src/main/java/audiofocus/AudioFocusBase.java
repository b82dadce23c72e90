/*
 * Tracks one app's audio focus on top of AudioManager, with subclasses supplying the real request
 * and abandon calls. requestFocus marks focus as pending, asks the system unless told to reuse a
 * grant, records whether the answer was a delayed grant, and starts a call-state monitor. release
 * clears that record, abandons focus if a request was made, and stops the monitor. Both run under
 * the object's own lock.
 */
package audiofocus;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import util.Logger;

public abstract class AudioFocusBase {

    protected final AudioManager audioManager;

    protected final AudioManager.OnAudioFocusChangeListener focusListener;


    // Set while the last request was answered with a delayed grant
    private boolean focusGranted;

    private long grantTimeMillis;

    /**
     * True from the first requestFocus until release, so release abandons focus only when
     * something was requested.
     */
    private boolean focusPending;

    protected final CallStateMonitor callStateMonitor;

    public AudioFocusBase(Context context, AudioManager.OnAudioFocusChangeListener focusChangeListener) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        focusListener = focusChangeListener;

        // From API level S the monitor watches the audio mode; below it, it watches telephony call
        // state. Either one reports through the same focus listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            this.callStateMonitor = new AudioModeMonitor(audioManager, focusListener);
        } else {
            this.callStateMonitor = new PhoneCallMonitor(context, focusListener);
        }
    }

    public final void release() {
        synchronized (this) {
            resetGrant();
            if (focusPending) {
                focusPending = false;
                abandonFocus();
            }
            callStateMonitor.stop();
        }
    }

    public AudioManager getAudioManager() {
        return audioManager;
    }

    public boolean isRecentlyGranted() {
        // Delayed grants count as recent for 5 * 60 * 1000 = 300000 ms, so a grant recorded at
        // elapsed time 1000000 stays recent until just before 1300000.
        return focusGranted && (SystemClock.elapsedRealtime() - grantTimeMillis < 5 * 60 * 1000);
    }

    protected abstract void abandonFocus();

    protected abstract int requestSystemFocus();

    public final int requestFocus(boolean useExistGrant) {
        int requestAudioFocus = AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        synchronized (this) {

            if (!focusPending) {
                focusPending = true;
            }
            // With useExistGrant the system is not asked and the result stays
            // AUDIOFOCUS_REQUEST_GRANTED, which also clears the delayed-grant record.
            if (!useExistGrant) {
                int result = requestSystemFocus();
                requestAudioFocus = result;
            }
            if (requestAudioFocus == AudioManager.AUDIOFOCUS_REQUEST_DELAYED) {
                focusGranted = true;
                grantTimeMillis = SystemClock.elapsedRealtime();
            } else {
                focusGranted = false;
            }


            if (Logger.DEBUG) Log.e("AudioFocusBase", "requestAudioFocus result:" + requestAudioFocus);
            callStateMonitor.start();
        }
        return requestAudioFocus;
    }

    public void resetGrant() {
        if (focusGranted) {
            focusGranted = false;
        }
    }

}
