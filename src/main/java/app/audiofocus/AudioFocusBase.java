/*
 * Holds what the focus implementations share: the AudioManager they call, the AudioFocusManager
 * that receives focus changes, and a monitor picked by platform level that reports calls or audio
 * mode changes to that same callback. Subclasses supply requestFocus and abandonFocus.
 */
package app.audiofocus;

import app.task.AudioFocusManager;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

public abstract class AudioFocusBase {
   public final AudioManager audioManager;
    public final AudioFocusManager callback;
    public boolean focusHeld;
    public long lastChangeTime;
    public boolean pending;
    public final AudioStateMonitor monitor;

    public AudioFocusBase(Context context, AudioFocusManager audioFocusManager) {
        this.audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        this.callback = audioFocusManager;
        // Android 12+ watches the audio mode, older versions the telephony call state
        this.monitor = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? new ModeMonitor(this.audioManager, audioFocusManager) : new CallStateMonitor(context, audioFocusManager);
    }

    /**
     * Only focusHeld is reset; pending and lastChangeTime keep their values.
     */
    public final void clearPending() {
        if (this.focusHeld) {
            this.focusHeld = false;
        }
    }

    public abstract void abandonFocus();

    public abstract int requestFocus();
}
