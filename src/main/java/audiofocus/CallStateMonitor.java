/*
 * Holds a call-active flag and turns each change of it into a focus-listener callback, but only
 * between start and stop; subclasses supply the actual listening.
 */
package audiofocus;

import android.media.AudioManager;
import android.util.Log;

import util.Logger;

public abstract class CallStateMonitor {

    protected final AudioManager.OnAudioFocusChangeListener listener;


    protected CallStateMonitor(AudioManager.OnAudioFocusChangeListener listener, boolean ison) {
        this.listener = listener;
        this.callStateActive = ison;
    }

    private boolean started;

    private boolean callStateActive;

    protected final void setCallState(boolean callStateOn) {
        if (Logger.DEBUG) Log.e(this.getClass().getSimpleName(), "callStateOn:" + callStateOn);
        // Repeated reports of the same state are dropped, so the listener hears -100 or -101 once
        // per real transition.
        if (this.callStateActive != callStateOn) {
            this.callStateActive = callStateOn;
            if (started) {
                // Custom codes: -100 when a call begins, -101 when it ends
                listener.onAudioFocusChange(callStateOn ? -100 : -101);
            }
        }
    }


    public final void start() {
        // The started flag makes start and stop idempotent, so startListening and stopListening
        // each run once per cycle.
        if (!started) {
            started = true;
            startListening();
        }
    }

    public final void stop() {
        if (started) {
            started = false;
            stopListening();
        }
    }

    protected abstract void startListening();

    protected abstract void stopListening();
}
